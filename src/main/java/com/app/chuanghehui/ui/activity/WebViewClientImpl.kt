package com.app.chuanghehui.ui.activity

import android.webkit.WebViewClient

/**
 * Keeps the plan's page and its links inside the page's WebView.
 */
class WebViewClientImpl : WebViewClient()
