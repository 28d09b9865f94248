package com.app.chuanghehui.ui.activity

import android.view.View

/**
 * Invites friends to the joined group; sharing needs WeChat authorisation first.
 */
class InviteClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.requestShareAuth()
    }
}
