/*
 * Dismisses the given dialog on click unless AppUtils.LoginGuard.canClick() rejects it; both share
 * dialogs attach it to their cancel icon.
 */
package com.app.chuanghehui.ui.activity.social.share

import android.app.Dialog
import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils

internal class CloseDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.canClick()) {
            return
        }
        dialog.dismiss()
    }
}
