package com.app.chuanghehui.ui.activity

import android.view.View

/**
 * Shares the plan's group buy.
 */
class CourseSignUpShareClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.shareInfo()
    }
}
