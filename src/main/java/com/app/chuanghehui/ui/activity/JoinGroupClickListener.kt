package com.app.chuanghehui.ui.activity

import android.view.View

/**
 * Joining a group is shared to friends, after WeChat authorisation.
 */
class JoinGroupClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.requestShareAuth()
    }
}
