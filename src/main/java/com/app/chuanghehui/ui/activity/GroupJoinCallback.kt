package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.utils.DialogHelper

/**
 * The user's group has been started: inviting friends to it goes through the group share.
 */
class GroupJoinCallback(private val act: CourseSignUpDetailsActivity) : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        act.requestShareAuth()
    }
}
