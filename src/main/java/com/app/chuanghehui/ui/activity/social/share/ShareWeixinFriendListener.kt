/*
 * On an accepted click, draws the rl_quotation_ques card into its drawing cache and sends that
 * bitmap to the dialog's callback as typeWeixinFriend; the dialog stays open.
 */
package com.app.chuanghehui.ui.activity.social.share

import android.view.View
import android.widget.RelativeLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils

internal class ShareWeixinFriendListener(private val dialog: ShareQuestionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.canClick()) {
            return
        }

        // The drawing cache needs this order: enable, then build, then read.
        dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).setDrawingCacheEnabled(true)
        dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).buildDrawingCache()
        dialog.callback.onCallback(ShareQuestionDialog.typeWeixinFriend, dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).getDrawingCache())
    }
}
