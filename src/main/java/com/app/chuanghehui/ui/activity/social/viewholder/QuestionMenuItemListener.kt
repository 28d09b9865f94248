/*
 * Handles choices from a question row's more menu. Pin and unpin go straight to the holder. Delete
 * first opens a confirm dialog, and its QuestionDeleteConfirmCallback reaches the holder back
 * through this listener.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.util.Log
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.model.ExitRemarkBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

/**
 * listener is internal so that QuestionDeleteConfirmCallback can read its holder and dynamicData.
 */
class QuestionMenuItemListener internal constructor(internal val listener: MorePopupClickListener) :
    HomePageNewsPopupComponent.MenuItemClickListener {
    /**
     * menuitem is not read. A null label, or any label other than the three below, does nothing.
     */
    override fun onItemClick(menuitem: HomePageNewsPopupComponent.MENUITEM?, label: String?) {
        Log.e("TAG", label)
        // Matches on the displayed label. Pin and unpin both call toggleTop.
        when (label) {
            "取消置顶" -> {
                listener.holder.toggleTop(listener.dynamicData)
            }
            "置顶" -> {
                listener.holder.toggleTop(listener.dynamicData)


            }
            "删除" -> {
                // Only asks for confirmation here. QuestionDeleteConfirmCallback performs the
                // delete through the holder.
                ShareUtils.DialogHelper.showConfirmDialog(
                    listener.holder.context, ExitRemarkBean(
                        "是否确定删除？",
                        "删除后数据不可恢复",
                        "取消",
                        "确定"
                    ), QuestionDeleteConfirmCallback(this)
                )
            }
        }
    }
}
