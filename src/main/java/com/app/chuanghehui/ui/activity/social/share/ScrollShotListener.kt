package com.app.chuanghehui.ui.activity.social.share

import android.view.View
import android.widget.ScrollView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils

/**
 * Hands the full scroll content of the lesson card to the callback as the channel type (a WeChat
 * chat unless given), then closes the dialog.
 */
internal class ScrollShotListener(private val dialog: ShareLessonDialog, private val type: Int = ShareLessonDialog.typeWeixin) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.canClick()) {
            return
        }
        // Capture the whole scroll content as the image to share
        dialog.callback.onCallback(type,
                AppUtils.captureScrollView(dialog.findViewById<ScrollView>(R.id.scrollView)))
        // Dismissed only after the capture call returns, so the view is still attached while it is
        // drawn.
        dialog.dismiss()
    }
}
