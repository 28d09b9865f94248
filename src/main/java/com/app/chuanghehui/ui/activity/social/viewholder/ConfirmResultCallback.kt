/*
 * Handles the answer from the delete confirmation dialog opened by ThirdArticleMenuItemListener,
 * either deleting the item or releasing the dialog helper.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.commom.utils.ShareUtils

class ConfirmResultCallback(
    private val menuListener: ThirdArticleMenuItemListener,
) : ConfirmCallback {
    override fun onCallback(ob: Any) {
        // A result whose text is "1" deletes the item reached through the menu listener's
        // PointMenuClickListener. Any other result only releases the dialog.
        if (ob.toString() == "1") {
            menuListener.listener.holder.deleteDynamic(menuListener.listener.dynamicData)
        } else {
            ShareUtils.DialogHelper.release()
        }
    }
}
