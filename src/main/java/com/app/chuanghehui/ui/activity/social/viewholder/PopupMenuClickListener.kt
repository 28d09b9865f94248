/*
 * On each click, builds a new popup menu from the current top state and stores it on the holder,
 * replacing any earlier one. It shows the popup near the point icon, then wires an
 * AnswerMenuItemListener that reaches back to this listener's holder and dynamic.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

internal class PopupMenuClickListener(
    private val anchorView: View,
    val holder: AnswerViewHolder,
    val dynamicData: NewsBean.Dynamic_data,
    private val showPoint: Boolean,
    private val isUgcPage: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Built fresh per click from the current is_top.
        holder.popupComponent = HomePageNewsPopupComponent(holder.context, dynamicData.is_top)
        // The icon's screen position gives x as is; y is pushed down by the popup's height plus
        // 120, so an icon at y 500 with a 300-high popup lands at 920.
        val location = IntArray(2)
        anchorView.findViewById<ImageView>(R.id.iv_point).getLocationOnScreen(location)
        holder.popupComponent!!.showAtLocation(
            anchorView.findViewById<ImageView>(R.id.iv_point),
            Gravity.NO_GRAVITY,
            location[0],
            location[1] + holder.popupComponent!!.height + 120
        )
        holder.popupComponent?.setOnItemClickListener(AnswerMenuItemListener(this))
    }

}
