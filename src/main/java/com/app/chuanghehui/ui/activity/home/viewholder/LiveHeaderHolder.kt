/*
 * Header cell for the live section. At construction, its outer frame is sized to 70% of screen
 * width (756 px on a 1080-px screen). Binding attaches a LiveMoreClickListener, built on the item
 * view, to the more button.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.utils.DisplayUtils
import com.app.chuanghehui.ui.view.RoundRelativeLayout

class LiveHeaderHolder(itemView: View) : BaseViewHolder(itemView) {

    init {
        (itemView.findViewById<FrameLayout>(R.id.flWhole).layoutParams as ViewGroup.LayoutParams).apply {
            height = (DisplayUtils.getScreenWidth(itemView.context) * 0.7).toInt()
            itemView.findViewById<FrameLayout>(R.id.flWhole).layoutParams = this
        }
    }

    fun bindMoreClick() {
        with(itemView) {
            findViewById<RoundRelativeLayout>(R.id.rrlLiveMore).setOnClickListener(LiveMoreClickListener(this))
        }
    }
}
