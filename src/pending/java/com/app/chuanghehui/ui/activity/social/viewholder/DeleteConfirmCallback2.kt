package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.listener.callback
import com.app.chuanghehui.commom.utils.ShareUtils

class DeleteConfirmCallback2 internal constructor(private val menuHandler: MoreMenuItemListener) : callback.ConfirmCallback {

    /**
     * Only a result whose text is "1" confirms the deletion; any other result just closes the
     * dialog.
     */
    override fun onCallback(result: Any) {
        if (result.toString() == "1") {
            val holder = menuHandler.holder
            invokeDeleteUgc(holder.holder, holder.dynamicData)
        } else {
            ShareUtils.DialogHelper.dismiss()
        }
    }
}
