/*
 * Maps the popup menu's item labels to actions on the post held by the MorePointClickListener that
 * opened it. Delete goes through a confirmation dialog, while pin and unpin both use the same
 * toggle call.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.util.Log
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.model.ExitRemarkBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

class MoreMenuItemListener internal constructor(internal val listener: MorePointClickListener) : HomePageNewsPopupComponent.MenuItemClickListener{
    override fun onItemClick(menuitem: HomePageNewsPopupComponent.MENUITEM?, label: String?) {
        Log.e("TAG",label);
        // Any label not listed here, including null, is ignored.
        when (label) {
            "删除" -> {
                // Passing this lets the confirm callback reach the holder and the post later.
                ShareUtils.DialogHelper.showConfirmDialog(listener.holder.context, ExitRemarkBean("是否确定删除？", "删除后数据不可恢复", "取消", "确定"), ArticleDeleteConfirmCallback(this))
            }
            "置顶" -> {
                listener.holder.toggleTop(listener.dynamicData)
            }
            "取消置顶" -> {
                listener.holder.toggleTop(listener.dynamicData)
            }
        }
    }
}
