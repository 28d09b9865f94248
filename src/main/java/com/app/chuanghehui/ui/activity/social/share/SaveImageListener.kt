/*
 * On an accepted click, renders the rl_quotation_ques card into its drawing cache and passes that
 * bitmap with typeSave to the dialog's callback; the dialog stays open.
 */
package com.app.chuanghehui.ui.activity.social.share

import android.view.View
import android.widget.RelativeLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils

internal class SaveImageListener(private val dialog: ShareQuestionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.canClick()) {
            return
        }
        // The cache must be enabled and then built before getDrawingCache returns the card image.
        dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).setDrawingCacheEnabled(true)
        dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).buildDrawingCache()
        dialog.callback.onCallback(ShareQuestionDialog.typeSave, dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).getDrawingCache())
    }
}
