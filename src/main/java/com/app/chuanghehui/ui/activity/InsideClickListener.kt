package com.app.chuanghehui.ui.activity

import android.view.View

/**
 * The ad links to a page of the app: the main screen's router takes the link, as it does a deep
 * link, and the app goes on.
 */
class InsideClickListener(private val act: SplashV2Activity, private val timer: SkipTimer) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.cancel()
        MainActivity.router.setSchemeUrl(act.ad?.target_value ?: "")
        act.go2Main()
    }
}
