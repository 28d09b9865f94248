/*
 * Builds the more-options popup for a post, places it below the dot icon, and routes its menu
 * clicks back to this listener's holder and post.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

internal class MorePointClickListener(val rootView: View, val holder: DynamicNewsViewHolder, val dynamicData: NewsBean.Dynamic_data, val fromDetailPage: Boolean, val isSelfView: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.popupComponent = HomePageNewsPopupComponent(holder.activity, dynamicData.is_top);
        val loc = intArrayOf(0, 0)
        rootView.findViewById<ImageView>(R.id.iv_point).getLocationOnScreen(loc)
        // Worked example for the y position: an icon at screen y 300 with a popup height of 200
        // gives 300 + 200 + 120 = 620.
        holder.popupComponent!!.showAtLocation(rootView.findViewById<ImageView>(R.id.iv_point), Gravity.NO_GRAVITY, loc[0], loc[1] + holder.popupComponent!!.height + 120)
        // The item listener is attached after the popup is shown. It keeps this listener so that
        // menu actions can read the holder and the post.
        holder.popupComponent?.setOnItemClickListener(MoreMenuItemListener(this))
    }
}
