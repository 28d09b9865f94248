/*
 * Shows the options popup beside the iv_point icon for SocialNewsViewHolder items. Menu choices go
 * to PointMenuItemClickListener, which gets this listener so it can reach holder and dynamicData.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.ImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

class PointPopupClickListener(
    private val itemView: View,
    val holder: SocialNewsViewHolder,
    val dynamicData: NewsBean.Dynamic_data,
    private val showPoint: Boolean,
    private val isUgcPage: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click creates and stores a fresh popup on the holder, built with the item's is_top
        // value.
        holder.popupComponent = HomePageNewsPopupComponent(holder.activity, dynamicData.is_top)
        var location = IntArray(2)
        itemView.findViewById<ImageView>(R.id.iv_point).getLocationOnScreen(location)
        // The x value is the icon's screen left. The y value is its top plus the height of the
        // popup just built plus 120.
        holder.popupComponent!!
            .showAtLocation(
                itemView.findViewById<ImageView>(R.id.iv_point),
                0,
                location[0],
                location[1] + holder.popupComponent!!.height + 120
            )

        //监听事件
        holder.popupComponent?.setOnItemClickListener(PointMenuItemClickListener(this));


    }
}
