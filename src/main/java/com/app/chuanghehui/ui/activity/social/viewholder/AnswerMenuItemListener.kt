/*
 * Reacts to picks in the answer popup menu by their label. Both pin labels call the holder's
 * toggleTop with the same dynamic, and the delete label opens a confirmation dialog. That dialog's
 * callback is given this listener, so it reaches the holder and the dynamic through parent.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.util.Log
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.model.ExitRemarkBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

class AnswerMenuItemListener internal constructor(internal val parent: PopupMenuClickListener) : HomePageNewsPopupComponent.MenuItemClickListener {

    /**
     * Deletion waits for confirmation; AnswerDeleteConfirmCallback reaches holder and dynamicData
     * through this listener's parent.
     */
    override fun onItemClick(menuitem: HomePageNewsPopupComponent.MENUITEM?, label: String?) {
        Log.e("TAG", label)
        // Any other label, or a null label, does nothing.
        when (label) {
            "置顶" -> parent.holder.toggleTop(parent.dynamicData)
            "取消置顶" -> parent.holder.toggleTop(parent.dynamicData)
            "删除" -> ShareUtils.DialogHelper.showConfirmDialog(
                activity = parent.holder.activity,
                dialogBean = ExitRemarkBean("是否确定删除？", "删除后数据不可恢复", "取消", "确定"),
                confirmCallback = AnswerDeleteConfirmCallback(this)
            )
        }
    }

}
