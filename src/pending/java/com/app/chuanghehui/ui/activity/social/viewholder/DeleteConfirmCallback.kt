package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.interfaces.callback.ConfirmCallback
import com.app.chuanghehui.commom.utils.ShareUtils

/**
 * Deletes only when the dialog reports "1"; any other value just closes the dialog.
 */
class DeleteConfirmCallback constructor(private val owner: PopupMenuItemListener) : ConfirmCallback {
    override fun onCallback(ob: Any) {
        if (ob.toString() == "1") {
            // Reaches the holder and data of the MorePopupClick that opened the menu.
            NewsViewHolder.deleteDynamic(owner.owner.holder,owner.owner.dynamicData)
        } else {
            ShareUtils.DialogHelper.cancelDialog()
        }
    }
}
