package com.app.chuanghehui.ui.activity.social.share

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils

/**
 * Dismisses the dialog on a tap on the outer layout `rl_all`.
 */
internal class RootDismissListener(private val dialog: ShareQuestionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.canClick()) {
            return
        }
        dialog.dismiss()
    }
}
