package com.app.chuanghehui.core.callback

/**
 * A sheet's answer: what was chosen, and what it was chosen for.
 */
interface ShareCallback {
    fun onCallback(ob: Any, obj: Any)
}
