package com.app.chuanghehui.ui.activity.home.viewholder

import com.app.chuanghehui.commom.utils.DialogHelper

/**
 * Stateless callback whose only effect is calling DialogHelper.show().
 */
object OfflineCourseItemHolderDialogAction : () -> Unit {

    override fun invoke() {
        DialogHelper.show()
    }
}
