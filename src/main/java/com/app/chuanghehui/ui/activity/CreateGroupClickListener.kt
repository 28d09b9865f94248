package com.app.chuanghehui.ui.activity

import android.view.View

/**
 * Starting a group is shared to friends, after WeChat authorisation.
 */
class CreateGroupClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.requestShareAuth()
    }
}
