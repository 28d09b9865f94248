/*
 * Copies text to the clipboard and, in the nested DialogHelper, shows the agreement, share,
 * confirm, guide, friend-limit and order dialogs. Each dialog reports the user's choice through
 * its own interface, as an index, a string or a method call; none of them shares anything itself.
 * The nested object keeps only the last dialog it built, which release dismisses and forgets.
 */
package com.app.chuanghehui.commom.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.model.ExitRemarkBean
import androidx.appcompat.app.AlertDialog
import com.app.chuanghehui.R
import com.app.chuanghehui.model.AddFriendLimitBean

object ShareUtils {
    /**
     * The clip has no label and replaces what was on the clipboard.
     */
    fun copyToClipboard(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /**
     * One method per row of the five-row share sheet, in row order.
     */
    interface SharePlatformCallback {
        fun onWechatFriend()
        fun onWechatWorkFriend()
        fun onWechatMoments()
        fun onSaveCard()
        fun onCopyLink()
    }

    object DialogHelper {
        /**
         * Shared by every dialog below; each show overwrites it, so release reaches only the
         * latest.
         */
        private var dialog: AlertDialog? = null

        interface AgreementCallback {
            fun onAgree()
            fun onRefuse()
        }

        /**
         * The user agreement and privacy policy; it can only be left by agreeing or refusing.
         */
        fun showAgreementDialog(activity: Activity, callback: AgreementCallback) {
            dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_content)
                .setCancelable(false)
                .setPositiveButton(R.string.agreement_agree) { _, _ -> callback.onAgree() }
                .setNegativeButton(R.string.agreement_refuse) { _, _ -> callback.onRefuse() }
                .show()
        }

        interface ShareCallback {
            /**
             * type "0" a WeChat chat, "1" Moments, "2" the gallery.
             */
            fun onShare(type: String)
        }

        interface GuideListener {
            fun onGuideClosed()
        }

        fun showShareDialog(activity: Activity, callback: ShareCallback) {
            // The row index becomes the type string: tapping 保存到相册 sends "2".
            dialog = AlertDialog.Builder(activity)
                .setItems(arrayOf("微信好友", "朋友圈", "保存到相册")) { _, which -> callback.onShare(which.toString()) }
                .setNegativeButton("取消", null)
                .show()
        }

        /**
         * Rows map to callbacks by index; row 4, 复制链接, falls to else and copies the link.
         */
        fun showShareDialog(context: Context, callback: SharePlatformCallback) {
            dialog = AlertDialog.Builder(context)
                .setItems(arrayOf("微信好友", "企业微信", "朋友圈", "保存卡片", "复制链接")) { _, which ->
                    when (which) {
                        0 -> callback.onWechatFriend()
                        1 -> callback.onWechatWorkFriend()
                        2 -> callback.onWechatMoments()
                        3 -> callback.onSaveCard()
                        else -> callback.onCopyLink()
                    }
                }
                .setNegativeButton("取消", null)
                .show()
        }

        /**
         * The confirm answers "1", the other button "0".
         */
        fun showConfirmDialog(activity: Context, dialogBean: ExitRemarkBean, confirmCallback: ConfirmCallback) {
            // Title, message and both button labels all come from dialogBean.
            dialog = AlertDialog.Builder(activity)
                .setTitle(dialogBean.title)
                .setMessage(dialogBean.content)
                .setPositiveButton(dialogBean.rightBtn) { _, _ -> confirmCallback.onCallback("1") }
                .setNegativeButton(dialogBean.leftBtn) { _, _ -> confirmCallback.onCallback("0") }
                .show()
        }

        /**
         * Only 知道了 calls onGuideClosed; back or an outside tap closes the guide without it.
         */
        fun showGuide(activity: Activity, listener: GuideListener) {
            dialog = AlertDialog.Builder(activity)
                .setTitle("邀请好友")
                .setMessage("左右滑动选择海报，分享给好友或保存到相册；好友通过海报注册或报名后，奖励将发放到你的账户。")
                .setPositiveButton("知道了") { _, _ -> listener.onGuideClosed() }
                .show()
        }

        /**
         * The week's friend limit; its confirm follows the person instead (the callback gets
         * "follow" and the limit).
         */
        fun showAddFriendLimit(activity: Activity, bean: AddFriendLimitBean, callback: com.app.chuanghehui.core.callback.ShareCallback) {
            // param1 and param2 become two message lines and param3 labels the follow button; 取消
            // only closes.
            dialog = AlertDialog.Builder(activity)
                .setTitle(bean.title)
                .setMessage("${bean.param1}\n${bean.param2}")
                .setPositiveButton(bean.param3) { _, _ -> callback.onCallback("follow", bean) }
                .setNegativeButton("取消", null)
                .show()
        }

        interface OrderCallback {
            fun onCopyOrder(activity: Activity, orderId: String)
        }

        /**
         * An exchange's order number, which the callback can copy.
         */
        fun showOrderDialog(activity: Activity, orderId: String, callback: OrderCallback) {
            // The callback gets the activity along with the number; the dialog itself copies
            // nothing.
            dialog = AlertDialog.Builder(activity)
                .setTitle("订单详情")
                .setMessage("订单号：$orderId")
                .setPositiveButton("复制订单号") { _, _ -> callback.onCopyOrder(activity, orderId) }
                .setNegativeButton("关闭", null)
                .show()
        }

        /**
         * Clears the field, so a second call does nothing.
         */
        fun release() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
