package com.app.chuanghehui.ui.activity

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The plan's page asks for the share by giving itself the title "book".
 */
class WebChromeClientImpl(private val act: CourseSignUpDetailsActivity) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (title == "book") {
            act.shareInfo()
        }
    }
}
