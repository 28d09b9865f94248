/*
 * Each share channel first records the share with the server and then does its own work. The chat
 * channels load the article cover as a bitmap and pass it to ShareHelper with the link, title and
 * reason text. Copy puts the link on the clipboard, and saving the card only records the share.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.ShareHelper
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.model.NewsBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The channels of a recommended article's share sheet: each records the share; WeChat chats and
 * Moments get the article's link with its cover, and the link can be copied.
 */
class ShareCallback(private val holder: SocialDynamicViewHolder, private val dynamicData: NewsBean.Dynamic_data) : ShareUtils.SharePlatformCallback {
    private fun record() {
        val activity = holder.activity as BaseActivity
        // The result is ignored, so the share itself goes ahead whether or not recording succeeds.
        activity.httpRequest(activity.apiStores.recordSocialShareData(dynamicData.ugc_id.toString()), {})
    }

    private fun shareLink(channel: Int) {
        record()
        // The share is sent only when the cover bitmap is ready. If the cover does not load,
        // onResourceReady is not called and nothing is sent, although the share has already been
        // recorded.
        Glide.with(holder.context).asBitmap().load(dynamicData.third_articles?.cover).into(object : SimpleTarget<android.graphics.Bitmap>() {
            override fun onResourceReady(resource: android.graphics.Bitmap, transition: Transition<in android.graphics.Bitmap>?) {
                // ShareHelper is used through one shared instance, so the activity is set again
                // right before each share.
                ShareHelper.getInstance().setActivity(holder.activity)
                ShareHelper.getInstance().share(dynamicData.share_link, dynamicData.third_articles?.title, dynamicData.third_articles?.reason?.content, resource, channel)
            }
        })
    }

    override fun onWechatFriend() = shareLink(0)

    /**
     * Work chats use channel 0, the same as WeChat chats. Moments use channel 1.
     */
    override fun onWechatWorkFriend() = shareLink(0)

    override fun onWechatMoments() = shareLink(1)

    override fun onSaveCard() = record()

    override fun onCopyLink() {
        record()
        // A missing link copies an empty string.
        ShareUtils.copyToClipboard(holder.context, dynamicData.share_link ?: "")
    }
}
