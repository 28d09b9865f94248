/*
 * Requests a verification code for the entered phone number and starts the activity's countdown
 * timer when the request succeeds.
 */
package com.app.chuanghehui.ui.activity.my

import android.view.View
import android.widget.EditText
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.ToastUtils

/**
 * Sends a verification code to the phone, then counts down until another may be asked.
 */
class SendVerifyCodeClickListener(private val activity: ResetPwdActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val mobile = activity.findViewById<EditText>(R.id.usrNameEt).text.toString()
        if (mobile.isEmpty()) {
            ToastUtils.showShort("请输入手机号")
            return
        }
        // The button stays disabled during the request so a second tap cannot send twice; only the
        // failure path re-enables it here.
        v.isEnabled = false
        activity.httpRequest(activity.apiStores.sendVerifyCode(mapOf("mobile" to mobile)), {
            activity.countDownTimer.start()
        }, {
            v.isEnabled = true
            ToastUtils.showShort(it.message ?: "发送失败")
        })
    }
}
