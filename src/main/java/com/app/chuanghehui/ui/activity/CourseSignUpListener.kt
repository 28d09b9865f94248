package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.utils.DialogHelper

/**
 * Inviting friends to the forming group goes through the group share.
 */
class CourseSignUpListener(private val clickListener: CourseSignUpClickListener) : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        clickListener.activity.requestShareAuth()
    }
}
