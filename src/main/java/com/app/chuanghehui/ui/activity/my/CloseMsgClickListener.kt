package com.app.chuanghehui.ui.activity.my

import android.view.View

/**
 * Hides the tip that the close icon sits in.
 */
class CloseMsgClickListener(private val activity: RecommendActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.parent as View).visibility = View.GONE
    }
}
