/*
 * Shows the per-item menu popup below the row's iv_point icon and routes menu picks to a
 * QuestionMenuItemListener built from this instance. holder and dynamicData are public, unlike the
 * other fields; detailPage and showPoint are not read.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

internal class MorePopupClickListener(
    private val anchor: View,
    val holder: QuestionViewHolder,
    val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each tap builds a new popup and stores it on the holder, replacing any earlier one.
        // is_top() is handed to it.
        holder.popupComponent = HomePageNewsPopupComponent(holder.activity, dynamicData.is_top)
        val location = IntArray(2)
        anchor.findViewById<ImageView>(R.id.iv_point).getLocationOnScreen(location)
        // The y position is the icon's screen y plus the popup height plus 120. For example, an
        // icon at 800 with height 300 places the popup at 1220, while x is the icon's own x.
        holder.popupComponent!!.showAtLocation(
            anchor.findViewById<ImageView>(R.id.iv_point),
            Gravity.NO_GRAVITY,
            location[0],
            location[1] + holder.popupComponent!!.height + 120
        )

        // The item listener is set after the popup is shown and receives this listener, through
        // which the holder and item are reached.
        holder.popupComponent?.setOnItemClickListener(QuestionMenuItemListener(this@MorePopupClickListener))

    }
}
