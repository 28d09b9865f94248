package com.app.chuanghehui.commom.utils

import android.app.Activity
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares to WeChat through its SDK, a web page or an image, to a chat (channel 0) or to Moments
 * (channel 1). Without WeChat on the device it says so and shares nothing.
 */
class ShareHelper private constructor() {
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * A web page; a Bitmap resource becomes its thumbnail.
     */
    fun share(url: String?, title: String?, content: String?, resource: Any?, channel: Int): Boolean {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = content
        if (resource is Bitmap) message.setThumbImage(Bitmap.createScaledBitmap(resource, 120, 120, true))
        return send(message, channel)
    }

    fun shareBitmap(activity: Activity, bitmap: Bitmap, channel: Int): Boolean {
        this.activity = activity
        return send(WXMediaMessage(WXImageObject(bitmap)), channel)
    }

    private fun send(message: WXMediaMessage, channel: Int): Boolean {
        val api = WXAPIFactory.createWXAPI(activity ?: return false, "YOUR_WECHAT_APP_ID", true)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("您还未安装微信客户端")
            return false
        }
        val req = SendMessageToWX.Req()
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        req.scene = if (channel == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        return api.sendReq(req)
    }

    companion object {
        private val helper = ShareHelper()

        @JvmStatic
        fun getInstance(): ShareHelper = helper
    }
}
