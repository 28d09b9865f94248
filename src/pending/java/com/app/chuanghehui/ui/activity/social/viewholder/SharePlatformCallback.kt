package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools
import com.app.chuanghehui.listener.callback
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.model.NewsBean
import com.bumptech.glide.Glide

class SharePlatformCallback internal constructor(val holder: DynamicNewsViewHolder, val dynamicData: NewsBean.Dynamic_data) : callback.ShareCallback {

    override fun onCallback(result: Any, extra: Any) {
        // 先记录分享数据，再按渠道分享：1 微信好友，2 朋友圈
        when ((getContextOf(holder) as? BaseActivity)?.apply {
            httpRequest((getContextOf(holder) as BaseActivity).apiStores.recordSocialShareData(dynamicData.ugc_id.toString()), {})
        }) {
            else -> {
                // Any result other than 1 or 2 does nothing after the record request.
                when (result) {
                    1 -> {
                        Tools.EventTracker.track("click", "ugcSharePlatformClick", "分享渠道的点击", "微信好友", "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
                        Tools.EventTracker.trackWithParams(MyApp.instance().applicationContext, "ugcSharePlatformClick", mutableMapOf(
                                "event_source" to "微信好友",
                                "event_type" to "专栏文章",
                                "event_ext" to dynamicData.ugc_id.toString(),
                                "event_id" to dynamicData.articles?.user_id.toString()
                        ))

                        // The share avatar is loaded as a bitmap first, and the actual share
                        // happens in the target's ready callback.
                        Glide.with(getContextOf(holder)).asBitmap().load(dynamicData.articles?.share_info?.share_avatar).into(WeChatFriendShareTarget(this@SharePlatformCallback))
                    }
                    2 -> {
                        Tools.EventTracker.track("click", "ugcSharePlatformClick", "分享渠道的点击", "朋友圈", "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
                        Tools.EventTracker.trackWithParams(MyApp.instance().applicationContext, "ugcSharePlatformClick", mutableMapOf(
                                "event_source" to "朋友圈",
                                "event_type" to "专栏文章",
                                "event_ext" to dynamicData.ugc_id.toString(),
                                "event_id" to dynamicData.articles?.user_id.toString()
                        ))

                        Glide.with(getContextOf(holder)).asBitmap().load(dynamicData.articles?.share_info?.share_avatar).into(WeChatMomentsShareTarget(this@SharePlatformCallback))
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
