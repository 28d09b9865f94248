package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.interfaces.callback.ConfirmCallback

class DeleteConfirmCallback(val listener: PointMenuItemClickListener) : ConfirmCallback {
    /**
     * Only the result "1" confirms the delete; any other result just dismisses the dialog.
     */
    override fun onCallback(ob: Any) {
        if (ob.toString() == "1") {
            listener.popupListener.holder.deleteUgcOf(listener.popupListener.dynamicData)
        } else {
            ShareUtils.DialogHelper.dismiss()
        }
    }
}
