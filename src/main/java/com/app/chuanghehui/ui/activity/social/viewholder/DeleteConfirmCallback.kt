/*
 * Two confirm-dialog callbacks finish a delete flow: on the answer "1" they delete through the
 * holder reached via their listener; on any other answer they release the shared dialog helper.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.base.callback.ConfirmCallback

class ExerciseDeleteConfirmCallback(val listener: PointMenuItemClickListener) : ConfirmCallback {
    override fun onCallback(ob: Any) {
        // The check compares the string form, so any ob whose toString is "1" counts as
        // confirmation.
        if (ob.toString() == "1") {
            listener.popupListener.holder.deleteUgc(listener.popupListener.dynamicData)
        } else {
            ShareUtils.DialogHelper.release()
        }
    }
}

class DeleteConfirmCallback constructor(private val owner: PopupMenuItemListener) : ConfirmCallback {
    override fun onCallback(ob: Any) {
        if (ob.toString() == "1") {
            owner.owner.holder.deleteDynamic(owner.owner.dynamicData)
        } else {
            ShareUtils.DialogHelper.release()
        }
    }
}
