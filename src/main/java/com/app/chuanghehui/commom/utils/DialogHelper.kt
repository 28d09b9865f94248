/*
 * Builds the plain AlertDialogs and share cards of the sign-up, group-buy, letter and role pages.
 * Three fields hold what is on screen: dialog holds plain dialogs and dismissDialog closes them;
 * loading holds the spinner and dismissLoading closes it; shareDialog holds share cards and
 * handleBackKey closes them. Showing a plain dialog only replaces the reference, so dismissDialog
 * reaches the latest one.
 */
package com.app.chuanghehui.commom.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.app.chuanghehui.base.callback.ConfirmCallback
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.app.chuanghehui.core.callback.ShareCallback
import com.app.chuanghehui.model.PublicCourseVipXCXBean
import com.app.chuanghehui.model.ShareNewsBean
import com.app.chuanghehui.ui.activity.social.share.ShareLessonDialog
import com.app.chuanghehui.ui.activity.social.share.ShareQuestionDialog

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
        // A spinner still showing is closed first, so repeated calls leave one on screen.
        loading?.dismiss()
        // It is not cancelable, so back and outside taps leave it open; dismissLoading is the way
        // out.
        loading = AlertDialog.Builder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    fun dismissLoading() {
        loading?.dismiss()
        loading = null
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Shared by the one-button prompts: the action calls onConfirm, 取消 only closes, and back also
     * closes it without a callback.
     */
    private fun confirm(activity: Activity, title: String, message: String, action: String, listener: ConfirmListener) {
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(action) { _, _ -> listener.onConfirm() }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Two buttons: the first answers "right", the second "left"; cancelable lets a tap outside close
     * the dialog.
     */
    fun showDialog(context: Context, title: String, message: String, right: String, left: String, callback: ConfirmCallback, cancelable: Boolean = false) {
        // When cancelable lets it close, neither answer reaches the callback.
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(right) { _, _ -> callback.onCallback("right") }
            .setNegativeButton(left) { _, _ -> callback.onCallback("left") }
            .show()
    }

    private var shareDialog: Dialog? = null

    /**
     * A post's share card; the callback gets the channel (ShareLessonDialog.typeWeixin and the
     * rest) and the card's picture.
     */
    fun showShareDialog(context: Context, bean: ShareNewsBean, callback: ShareCallback) {
        // Kept so handleBackKey can close it; the translucent theme gives the card a see-through
        // window.
        shareDialog = ShareLessonDialog(context, android.R.style.Theme_Translucent_NoTitleBar, bean, callback).apply { show() }
    }

    /** A question's share card, with the same channels. */
    fun showQuestionShareDialog(context: Context, bean: ShareNewsBean, callback: ShareCallback) {
        shareDialog = ShareQuestionDialog(context, android.R.style.Theme_Translucent_NoTitleBar, bean, callback).apply { show() }
    }

    /** Back on a share card closes it. */
    fun handleBackKey() {
        // Does nothing when no card is open.
        shareDialog?.dismiss()
        shareDialog = null
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun showShareAuthDialog(activity: Activity, listener: ConfirmListener) =
        confirm(activity, "微信授权", "邀请好友拼团前，请先授权微信", "去授权", listener)

    fun showBrochureDialog(activity: Activity, listener: ConfirmListener) =
        confirm(activity, "招生简章", "免费课程，了解招生简章后即可报名", "立即报名", listener)

    /**
     * need_num fills the count still missing: 2 gives 还差2人成团.
     */
    fun showGroupDialog(activity: Activity, type: Int, group: PublicCourseVipXCXBean.Group, listener: ConfirmListener) =
        confirm(activity, "开团成功", "还差${group.group_partner.need_num}人成团，快邀请好友参团吧", "邀请好友", listener)

    /**
     * group_price is in cents, shown in yuan by formatPrice: 19950 reads 拼团价199.5元.
     */
    fun showSignUp(activity: Activity, group: PublicCourseVipXCXBean.Group, listener: ConfirmListener) =
        confirm(activity, group.goods.title, "拼团价${AppUtils.formatPrice(group.goods.group_price)}元，还差${group.group_partner.need_num}人成团", "邀请好友", listener)

    /**
     * Shares the group's page to a WeChat chat or to Moments.
     */
    fun showShareDialog(activity: Activity, poster: String, title: String, groupPrice: String, type: Int, url: String) {
        // which is 0 for 微信好友 and 1 for 朋友圈, the values ShareHelper takes as channel, so row order
        // decides chat or Moments.
        dialog = AlertDialog.Builder(activity)
            .setTitle("分享拼团")
            .setItems(arrayOf("微信好友", "朋友圈")) { _, which ->
                ShareHelper.getInstance().setActivity(activity)
                // groupPrice is a string of cents; text that is not a number shows as 0元.
                ShareHelper.getInstance().share(url, title, "拼团价${AppUtils.formatPrice(groupPrice.toIntOrNull() ?: 0)}元", null, which)
            }
            .show()
    }

    /**
     * The class plan's share sheet; its one choice answers [RESULT_SHUAGONGDEHUI].
     */
    fun showShareDialog(activity: Activity, url: String, callback: (type: Int, data: Any?) -> Unit) {
        dialog = AlertDialog.Builder(activity)
            .setTitle("分享")
            .setItems(arrayOf("分享课程大纲")) { _, _ -> callback(RESULT_SHUAGONGDEHUI, url) }
            .show()
    }

    /**
     * The only code the course-outline sheet passes to its callback.
     */
    const val RESULT_SHUAGONGDEHUI = 1

    fun showQrCodeDialog(activity: Activity, callback: (Any?) -> Unit) {
        // Only 知道了 calls back, with null; back or an outside tap closes the dialog without a
        // callback.
        dialog = AlertDialog.Builder(activity)
            .setTitle("课程大纲")
            .setMessage("扫码添加学管老师，领取课程大纲")
            .setPositiveButton("知道了") { _, _ -> callback(null) }
            .show()
    }

    /**
     * A student's admission letter; the listener shares it.
     */
    fun showLetter(activity: Activity, userName: String, planName: String, date: String, url: String, schoolName: String, listener: ConfirmListener) =
        confirm(activity, "录取通知书", "$userName 同学：\n恭喜你被$schoolName「$planName」录取！\n$date", "分享", listener)

    /**
     * Lambda form of showLetter: the share button runs onShare.
     */
    fun showAdmissionLetterDialog(activity: Activity, userName: String, planName: String, date: String, url: String, schoolName: String, onShare: () -> Unit) =
        showLetter(activity, userName, planName, date, url, schoolName, object : ConfirmListener {
            override fun onConfirm() = onShare()
        })

    fun showRoleRequest(activity: Activity, listener: ConfirmListener) =
        confirm(activity, "查看全班成绩", "查看全班成绩需要班主任授权，是否申请？", "申请", listener)
}
