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

        fun release() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
