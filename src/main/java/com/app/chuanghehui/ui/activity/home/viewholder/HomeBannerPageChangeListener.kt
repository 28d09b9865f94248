/*
 * Records a view event whenever the main home banner settles on a slide, but only when a callback
 * exists and it returns true; scrolling and scroll-state changes do nothing.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import androidx.viewpager.widget.ViewPager
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.BannerItem
import com.app.chuanghehui.model.HomeItem

class HomeBannerPageChangeListener(
    private val bannerList: List<BannerItem>,
    private val holder: HomeBannerHolder,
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
            // The entry is read from bannerList at the selected index, so slide 0 reports 1, and a
            // null id is sent as an empty string.
            if (callback.invoke()) {
                //打点
                EventTracker.track(
                    "view",
                    "appBannerView",
                    "轮播资源位的展示", pos + 1, 1, bannerList[pos].id?.toString() ?: "", ""
                )
            }
        }
    }
}
