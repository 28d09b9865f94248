/*
 * Records a view event each time the ad banner settles on a new slide, but only when a callback is
 * given and it returns true; scrolling and scroll-state changes are ignored.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import androidx.viewpager.widget.ViewPager
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.HomeItem

class HomeAdPageChangeListener(
    private val adViewHolder: HomeAdBannerHolder,
    private val homeItem: HomeItem,
    private val callback: (() -> Boolean)?
) :
    ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(pos: Int) {
        callback?.let {
            // The entry comes from middle_focus at the same index, so pos 2 reports 3, and a null
            // id is sent as an empty string.
            if (callback.invoke()) {
                //打点
                EventTracker.track(
                    "view",
                    "appBannerView",
                    "轮播资源位的展示", pos + 1, 2, homeItem.middle_focus[pos].id?.toString() ?: "", ""
                )
            }
        }
    }
}
