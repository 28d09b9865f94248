/*
 * Acts on the answer from the delete-confirmation dialog: it either deletes the post through the
 * holder or releases the dialog.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.commom.utils.ShareUtils

class ArticleDeleteConfirmCallback internal constructor(private val menuHandler: MoreMenuItemListener) : ConfirmCallback {

    override fun onCallback(result: Any) {
        // Because toString is used, both an Int 1 and a String "1" count as confirmation.
        if (result.toString() == "1") {
            val listener = menuHandler.listener
            listener.holder.deleteUgc(listener.dynamicData)
        } else {
            ShareUtils.DialogHelper.release()
        }
    }
}
