package com.app.chuanghehui.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Shows the web page whose address is the extra [urlExtraKey], or the one a page screen names.
 */
open class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        webView.loadUrl(pageUrl())
    }

    open fun pageUrl(): String = intent.getStringExtra(urlExtraKey) ?: ""

    companion object {
        const val urlExtraKey = "url"
    }
}
