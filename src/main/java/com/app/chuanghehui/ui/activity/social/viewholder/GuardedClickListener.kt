/*
 * Runs the optional callback with text only when AppUtils.LoginGuard.canClick() returns true; key
 * is stored but not read here.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils

internal class GuardedClickListener(
    private val text: String,
    private val key: String,
    private val callback: ((String) -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.canClick()) return
        callback?.invoke(text)
    }
}
