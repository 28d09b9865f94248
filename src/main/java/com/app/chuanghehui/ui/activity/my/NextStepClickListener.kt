/*
 * Posts the phone, code and new password from the reset form. On success it shows a toast and
 * closes the screen; on failure it shows the error message.
 */
package com.app.chuanghehui.ui.activity.my

import android.view.View
import android.widget.EditText
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.ToastUtils

/**
 * Sets the new password with the code the phone got; the server refuses a wrong code.
 */
class NextStepClickListener(private val activity: ResetPwdActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val form = mapOf(
            "mobile" to activity.findViewById<EditText>(R.id.usrNameEt).text.toString(),
            "code" to activity.findViewById<EditText>(R.id.verifyCodeEt).text.toString(),
            "password" to activity.findViewById<EditText>(R.id.usrPwdEt).text.toString()
        )
        activity.httpRequest(activity.apiStores.resetPassword(form), {
            ToastUtils.showShort("密码已重置")
            // The screen closes only after the server confirms the reset.
            activity.finish()
        }, {
            // Falls back to a generic failure text when the error carries no message.
            ToastUtils.showShort(it.message ?: "重置失败")
        })
    }
}
