/*
 * Shares the current poster to a WeChat chat by calling sharePoster with type "0".
 */
package com.app.chuanghehui.ui.activity.my

import android.view.View

class WxShareClickListener(private val activity: RecommendActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.sharePoster("0")
    }
}
