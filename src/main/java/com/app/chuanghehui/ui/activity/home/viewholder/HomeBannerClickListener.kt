/*
 * Handles a tap on a slide of the main home banner. After the login check it takes the tapped
 * entry from the bannerList it was built with, records a click and routes to that entry with
 * BannerRouter.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.BannerRouter
import com.app.chuanghehui.model.BannerItem
import com.app.chuanghehui.model.HomeItem
import com.youth.banner.listener.OnBannerListener

internal class HomeBannerClickListener(
    private val bannerList: List<BannerItem>,
    private val holder: HomeBannerHolder,
    private val homeItem: HomeItem,
    private val callback: (() -> Boolean)?
) :
    OnBannerListener {
    override fun OnBannerClick(position: Int) {
        if (!AppUtils.LoginGuard.checkLogin()) {
            return
        }
        // This is the list whose cover URLs fill the banner, so the position matches; the tracked
        // index is one-based and a null id becomes an empty string.
        bannerList[position].let { modelAd ->
            //打点
            EventTracker.track(
                "click",
                "appBannerClick",
                "轮播资源位的点击",
                position + 1,
                1,
                modelAd.id?.toString() ?: "",
                ""
            )
            BannerRouter.route(holder.activity, modelAd)
        }
    }
}
