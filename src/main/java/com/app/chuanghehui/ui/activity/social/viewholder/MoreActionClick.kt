/*
 * Forwards a tap to the holder's showMoreAction, passing the item this listener was built for.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

internal class MoreActionClick(
    val holder: NewsViewHolder,
    val dynamicData: NewsBean.Dynamic_data,
    val fromUgcDetail: Boolean, //是否在ugc详情界面点击的
    val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.showMoreAction(dynamicData)
    }
}
