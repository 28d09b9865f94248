package com.app.chuanghehui.commom.utils

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.app.chuanghehui.model.PublicCourseVipXCXBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The dialogs of the sign-up and group-buy pages; the last one shown can be dismissed.
 */
object DialogHelper {
    private var dialog: AlertDialog? = null
    private var loading: AlertDialog? = null

    /**
     * A spinner that stays until [dismissLoading].
     */
    fun showLoading(activity: Activity) {
        loading?.dismiss()
        loading = AlertDialog.Builder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    fun dismissLoading() {
        loading?.dismiss()
        loading = null
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    private fun confirm(activity: Activity, title: String, message: String, action: String, listener: ConfirmListener) {
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(action) { _, _ -> listener.onConfirm() }
            .setNegativeButton("取消", null)
            .show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun showShareAuthDialog(activity: Activity, listener: ConfirmListener) =
        confirm(activity, "微信授权", "邀请好友拼团前，请先授权微信", "去授权", listener)

    fun showBrochureDialog(activity: Activity, listener: ConfirmListener) =
        confirm(activity, "招生简章", "免费课程，了解招生简章后即可报名", "立即报名", listener)

    fun showGroupDialog(activity: Activity, type: Int, group: PublicCourseVipXCXBean.Group, listener: ConfirmListener) =
        confirm(activity, "开团成功", "还差${group.group_partner.need_num}人成团，快邀请好友参团吧", "邀请好友", listener)

    fun showSignUp(activity: Activity, group: PublicCourseVipXCXBean.Group, listener: ConfirmListener) =
        confirm(activity, group.goods.title, "拼团价${AppUtils.formatPrice(group.goods.group_price)}元，还差${group.group_partner.need_num}人成团", "邀请好友", listener)

    /**
     * Shares the group's page to a WeChat chat or to Moments.
     */
    fun showShareDialog(activity: Activity, poster: String, title: String, groupPrice: String, type: Int, url: String) {
        val scenes = intArrayOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline)
        dialog = AlertDialog.Builder(activity)
            .setTitle("分享拼团")
            .setItems(arrayOf("微信好友", "朋友圈")) { _, which ->
                val message = WXMediaMessage(WXWebpageObject(url))
                message.title = title
                message.description = "拼团价${AppUtils.formatPrice(groupPrice.toIntOrNull() ?: 0)}元"
                val req = SendMessageToWX.Req()
                req.transaction = "group$type${System.currentTimeMillis()}"
                req.message = message
                req.scene = scenes[which]
                WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).sendReq(req)
            }
            .show()
    }
}
