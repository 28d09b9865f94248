package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

internal class DynamicActionClickListener(
    private val holder: QuestionViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Hands off to the holder's shared handler. It does the same as DynamicMoreClickListener.
        holder.onDynamicClick(dynamicData)
    }
}
