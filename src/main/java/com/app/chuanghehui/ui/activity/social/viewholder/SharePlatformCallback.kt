/*
 * Handles a share-platform choice for a post. It first fires a request that records the share,
 * then logs a tracking event and loads the share avatar as a bitmap. The bitmap's target then
 * performs the WeChat share itself. A result of 1 selects the friend target and 2 selects the
 * moments target; any other value does nothing beyond the record request.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.core.callback.ShareCallback
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.model.NewsBean
import com.bumptech.glide.Glide

class SharePlatformCallback internal constructor(val holder: DynamicNewsViewHolder, val dynamicData: NewsBean.Dynamic_data) : ShareCallback {

    override fun onCallback(result: Any, extra: Any) {
        // 先记录分享数据，再按渠道分享：1 微信好友，2 朋友圈
        when ((holder.context as? BaseActivity)?.apply {
            // The record request is skipped when the context is not a BaseActivity, but sharing
            // still goes ahead in that case. The response handler is empty.
            httpRequest((holder.context as BaseActivity).apiStores.recordSocialShareData(dynamicData.ugc_id.toString()), {})
        }) {
            else -> {
                when (result) {
                    1 -> {
                        EventTracker.track("click", "ugcSharePlatformClick", "分享渠道的点击", "微信好友", "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
                        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcSharePlatformClick", mutableMapOf(
                                "event_source" to "微信好友",
                                "event_type" to "专栏文章",
                                "event_ext" to dynamicData.ugc_id.toString(),
                                "event_id" to dynamicData.articles?.user_id.toString()
                        ))

                        // The target receives this callback so that, once the bitmap is ready, it
                        // can read the holder's activity and the post's share info.
                        Glide.with(holder.context).asBitmap().load(dynamicData.articles?.share_info?.share_avatar).into(WeChatFriendShareTarget(this@SharePlatformCallback))
                    }
                    2 -> {
                        EventTracker.track("click", "ugcSharePlatformClick", "分享渠道的点击", "朋友圈", "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
                        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcSharePlatformClick", mutableMapOf(
                                "event_source" to "朋友圈",
                                "event_type" to "专栏文章",
                                "event_ext" to dynamicData.ugc_id.toString(),
                                "event_id" to dynamicData.articles?.user_id.toString()
                        ))

                        Glide.with(holder.context).asBitmap().load(dynamicData.articles?.share_info?.share_avatar).into(WeChatMomentsShareTarget(this@SharePlatformCallback))
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
