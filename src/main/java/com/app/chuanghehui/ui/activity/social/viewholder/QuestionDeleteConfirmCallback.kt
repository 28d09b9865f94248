/*
 * Acts on the delete-confirmation result: only a value whose toString() is "1" deletes the item
 * through the menu listener's holder, and any other value calls ShareUtils.DialogHelper.release().
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.commom.utils.ShareUtils

class QuestionDeleteConfirmCallback internal constructor(private val owner: QuestionMenuItemListener) :
    ConfirmCallback {
    override fun onCallback(ob: Any) {
        if (ob.toString() == "1") { //点击确认
            owner.listener.run {
                holder.deleteDynamic(dynamicData)
            }
        } else {//点击取消
            ShareUtils.DialogHelper.release()
        }
    }

}
