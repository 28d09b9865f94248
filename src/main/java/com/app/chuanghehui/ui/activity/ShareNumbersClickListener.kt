package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * Opens who has joined through the user's shares.
 */
class ShareNumbersClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.startActivity<ShareDetailsActivity>()
    }
}
