package com.app.chuanghehui.base.callback

/**
 * A dialog's answer: "left" or "right" for its two buttons.
 */
interface ConfirmCallback {
    fun onCallback(ob: Any)
}
