/*
 * Handles the answer from the delete confirmation dialog by deleting the listener's dynamic
 * through its holder, or releasing the dialog.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.base.callback.ConfirmCallback

class AnswerDeleteConfirmCallback(val parent: AnswerMenuItemListener) : ConfirmCallback {
    override fun onCallback(ob:Any) {
        // Only the string form "1" deletes.
        when (ob.toString()) {
            "1" -> {
                parent.parent.holder.deleteDynamic(parent.parent.dynamicData)
            }
            else -> ShareUtils.DialogHelper.release()
        }
    }
}
