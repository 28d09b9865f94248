package com.app.chuanghehui.commom.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.app.chuanghehui.R

object ShareUtils {

    object DialogHelper {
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

        interface OrderCallback {
            fun onCopyOrder(activity: Activity, orderId: String)
        }

        /**
         * An exchange's order number, which the callback can copy.
         */
        fun showOrderDialog(activity: Activity, orderId: String, callback: OrderCallback) {
            dialog = AlertDialog.Builder(activity)
                .setTitle("订单详情")
                .setMessage("订单号：$orderId")
                .setPositiveButton("复制订单号") { _, _ -> callback.onCopyOrder(activity, orderId) }
                .setNegativeButton("关闭", null)
                .show()
        }

        fun release() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
