/*
 * Shows the options popup beside the iv_point icon of a dynamic item. Menu choices are wired to
 * ThirdArticleMenuItemListener, which sends delete and top actions back to this holder.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.ImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

/**
 * Same popup as PointPopupClickListener, for SocialDynamicViewHolder. holder and dynamicData are
 * public so ThirdArticleMenuItemListener and ConfirmResultCallback can reach the item.
 */
class PointMenuClickListener(
    private val itemView: View,
    val holder: SocialDynamicViewHolder,
    val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click builds a new popup, which gets the item's is_top value, and stores it on the
        // holder in place of any earlier one.
        holder.popupComponent = HomePageNewsPopupComponent(holder.activity, dynamicData.is_top)
        var location = IntArray(2)
        // getLocationOnScreen fills the two-slot array with the icon's screen x and y, and both
        // are used for placement.
        itemView.findViewById<ImageView>(R.id.iv_point).getLocationOnScreen(location)
        // Uses gravity 0 with y set to icon top plus popup height plus 120. For example, an icon
        // at y 500 with height 300 gives 920. The item listener is attached after the popup is
        // shown.
        holder.popupComponent!!
            .showAtLocation(
                itemView.findViewById<ImageView>(R.id.iv_point),
                0,
                location[0],
                location[1] + holder.popupComponent!!.height + 120
            )

        //监听事件
        holder.popupComponent?.setOnItemClickListener(ThirdArticleMenuItemListener(this));


    }
}
