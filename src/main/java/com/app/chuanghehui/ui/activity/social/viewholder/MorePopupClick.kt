/*
 * Opens a new popup menu for an item next to its point icon. It wires the menu's item taps to a
 * PopupMenuItemListener, which reads holder and dynamicData back from this object. Each tap
 * replaces holder.popupComponent with a fresh instance.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

internal class MorePopupClick(
    private val anchorView: View,
    val holder: NewsViewHolder,
    val dynamicData: NewsBean.Dynamic_data,
    private val fromUgcDetail: Boolean, //是否在ugc详情界面点击的
    private val showPoint: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.popupComponent = HomePageNewsPopupComponent(holder.activity, dynamicData.is_top)
        var location = IntArray(2)
        anchorView.findViewById<ImageView>(R.id.iv_point).getLocationOnScreen(location)
        // The x position is the icon's screen x; the y position is the icon's screen y plus the
        // popup height plus 120. For example, an icon at y 500 with height 200 gives y 820.
        holder.popupComponent!!.showAtLocation(
            anchorView.findViewById<ImageView>(R.id.iv_point),
            Gravity.NO_GRAVITY,
            location[0],
            location[1] + (holder.popupComponent!!.height) + 120
        )

        holder.popupComponent?.setOnItemClickListener(PopupMenuItemListener(this))
    }
}
