/*
 * Forwards a tap to holder.onDynamicClick with the bound dynamic item; detailPage and showPoint
 * are stored but not read.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

internal class DynamicMoreClickListener(
    private val holder: QuestionViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Same call as DynamicActionClickListener: the holder's shared dynamic handler.
        holder.onDynamicClick(dynamicData)
    }
}
