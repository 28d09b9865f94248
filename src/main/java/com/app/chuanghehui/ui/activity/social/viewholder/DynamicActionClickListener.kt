package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

internal class DynamicActionClickListener(
    private val adapter: DynamicNewsAdapter,
    private val dynamicData: NewsBean.Dynamic_data,
    private val flagOne: Boolean,
    private val flagTwo: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Hands off to the adapter's shared handler. It does the same as DynamicMoreClickListener.
        adapter.onDynamicClick(dynamicData)
    }
}
