package com.app.chuanghehui.ui.activity.home.viewholder

import com.app.chuanghehui.commom.utils.DialogHelper

/**
 * Stateless callback whose only effect is closing the loading dialog.
 */
object NewHomeBannerHolderDialogAction : () -> Unit {

    override fun invoke() {
        DialogHelper.dismissLoading()
    }
}
