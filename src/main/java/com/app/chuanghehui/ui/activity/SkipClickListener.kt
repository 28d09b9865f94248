/*
 * Cancels the countdown first so that its onFinish cannot call go2Main a second time.
 */
package com.app.chuanghehui.ui.activity

import android.view.View

class SkipClickListener(private val act: SplashV2Activity, private val timer: SkipTimer) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.cancel()
        act.go2Main()
    }
}
