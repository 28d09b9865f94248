package com.app.chuanghehui.ui.activity

import android.os.CountDownTimer
import android.widget.TextView
import com.app.chuanghehui.R

/**
 * Counts the ad down in the skip text and goes on to the app when it runs out.
 */
class SkipTimer(private val act: SplashV2Activity, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        act.findViewById<TextView>(R.id.jumpIV).text = act.getString(R.string.splash_skip, (millisUntilFinished + 999) / 1000)
    }

    override fun onFinish() {
        act.go2Main()
    }
}
