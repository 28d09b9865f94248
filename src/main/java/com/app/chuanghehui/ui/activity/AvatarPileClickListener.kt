package com.app.chuanghehui.ui.activity

import android.view.View

/**
 * A tap on the partners' avatars invites more friends.
 */
class AvatarPileClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.requestShareAuth()
    }
}
