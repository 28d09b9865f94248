package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

internal class DynamicMoreClickListener(
    private val adapter: DynamicNewsAdapter,
    private val dynamicData: NewsBean.Dynamic_data,
    private val flagOne: Boolean,
    private val flagTwo: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Same call as DynamicActionClickListener: the adapter's shared dynamic handler.
        adapter.onDynamicClick(dynamicData)
    }
}
