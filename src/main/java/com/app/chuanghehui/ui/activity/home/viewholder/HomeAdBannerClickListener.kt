/*
 * Handles a tap on a slide of the ad banner. After the login check it looks up the tapped entry of
 * middle_focus by slide position, records a click and hands the entry to BannerRouter with the
 * holder's activity.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.BannerRouter
import com.app.chuanghehui.model.HomeItem
import com.youth.banner.listener.OnBannerListener

internal class HomeAdBannerClickListener(
    private val adViewHolder: HomeAdBannerHolder,
    private val homeItem: HomeItem,
    private val callback: (() -> Boolean)?
) :
    OnBannerListener {
    override fun OnBannerClick(position: Int) {
        if (!AppUtils.LoginGuard.checkLogin()) {
            return
        }
        // The position is zero-based here but sent one-based to tracking, so tapping the first
        // slide reports 1.
        homeItem.middle_focus[position].let { modelAd ->
            //打点
            EventTracker.track(
                "click",
                "appBannerClick",
                "轮播资源位的点击",
                position + 1,
                2,
                modelAd.id.toString(),
                ""
            )
            BannerRouter.route(adViewHolder.activity, modelAd)
        }
    }
}
