/*
 * Runnable that, when run, releases the dialog held by the shared dialog helper.
 */
package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.utils.ShareUtils

/**
 * Closes the screen's open dialog.
 */
class DismissRunnable(private val activity: RecommendActivity) : Runnable {
    override fun run() {
        ShareUtils.DialogHelper.release()
    }
}
