package com.app.chuanghehui.ui.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.app.chuanghehui.model.AdBean
import org.jetbrains.anko.startActivity

/**
 * Message 17 comes once when the start-up requests end, carrying the splash ad if the server has
 * one, and once from the 1 s NavigateTask. The second one leaves the start page: to the ad, or on
 * to the app.
 */
class NavigateHandler(private val act: StartPageActivity) : Handler(Looper.getMainLooper()) {
    private var ad: AdBean? = null

    override fun handleMessage(msg: Message) {
        if (msg.what != 17) return
        (msg.obj as AdBean?)?.let { ad = it }
        if (++act.state < 2) return
        if (ad == null) {
            act.go2Main()
        } else {
            act.startActivity<SplashV2Activity>("content" to ad)
            act.finish()
        }
    }
}
