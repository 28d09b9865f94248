/*
 * Receives the loaded share avatar and hands it to the ShareHelper instance, together with the
 * post's share URL, title and content, using a final argument of 1.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.graphics.Bitmap
import com.app.chuanghehui.commom.utils.ShareHelper
import com.app.chuanghehui.commom.utils.DialogHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class WeChatMomentsShareTarget internal constructor(private val shareCallback: SharePlatformCallback) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val shareHelper = ShareHelper.getInstance()
        shareHelper.setActivity(shareCallback.holder.activity)
        shareHelper.share(shareCallback.dynamicData.articles?.share_info?.share_url, shareCallback.dynamicData.articles?.share_info?.share_title, shareCallback.dynamicData.articles?.share_info?.share_content, resource, 1)
        // As with the friend target, the loading indicator is dismissed only here, once share has
        // returned.
        DialogHelper.dismissLoading()
    }
}
