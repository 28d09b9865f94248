package com.app.chuanghehui.ui.activity.my

import android.os.CountDownTimer
import android.widget.TextView
import com.app.chuanghehui.R

/**
 * Keeps "send code" off while it counts the seconds down, then lets the code be asked again.
 */
class ResetPwdCountDownTimer(private val activity: ResetPwdActivity, millis: Long, interval: Long) : CountDownTimer(millis, interval) {
    override fun onTick(millisUntilFinished: Long) {
        val send = activity.findViewById<TextView>(R.id.sendVerifyCodeTV)
        send.isEnabled = false
        send.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        val send = activity.findViewById<TextView>(R.id.sendVerifyCodeTV)
        send.isEnabled = true
        send.text = "重新获取"
    }
}
