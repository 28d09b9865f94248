package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The home screen.
 */
class MainActivity : BaseActivity() {

    /**
     * Holds the page a deep link or an in-app link asks for until the home screen opens it.
     */
    class SchemeRouter {
        var method: String? = null
        var url: String? = null

        fun setSchemeMethod(method: String?) {
            this.method = method
        }

        fun setSchemeUrl(url: String) {
            this.url = url
        }
    }

    companion object {
        val router = SchemeRouter()
    }
}
