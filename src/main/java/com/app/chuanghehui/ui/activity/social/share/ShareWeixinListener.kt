package com.app.chuanghehui.ui.activity.social.share

import android.view.View
import android.widget.RelativeLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils

/**
 * Shares the rendered question card, tagged with `typeWeixin`.
 */
internal class ShareWeixinListener(private val dialog: ShareQuestionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returns early when `AppUtils.LoginGuard.canClick()` refuses, so a double tap does not share twice.
        if (!AppUtils.LoginGuard.canClick()) {
            return
        }
        // Render the question card into a bitmap and hand it to the share callback
        dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).setDrawingCacheEnabled(true)
        // The cache must be built before `getDrawingCache()` so the bitmap matches the current
        // layout.
        dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).buildDrawingCache()
        dialog.callback.onCallback(ShareQuestionDialog.typeWeixin,
                dialog.findViewById<RelativeLayout>(R.id.rl_quotation_ques).getDrawingCache())
    }
}
