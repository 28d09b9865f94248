/*
 * Routes popup menu labels to actions: either pin label toggles the item's top state. The delete
 * label first shows a confirm dialog, and its DeleteConfirmCallback performs the delete. Any other
 * label does nothing.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.util.Log
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.model.ExitRemarkBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

class PopupMenuItemListener internal constructor(internal val owner: MorePopupClick) : HomePageNewsPopupComponent.MenuItemClickListener {
    override fun onItemClick(menuitem: HomePageNewsPopupComponent.MENUITEM?, label: String?) {
        Log.e("TAG", label)
        // Matching is by label text rather than menuitem, so the menu labels must equal these
        // strings exactly.
        when (label) {
            "置顶", "取消置顶" -> owner.holder.toggleTop(owner.dynamicData)
            "删除" -> {
                ShareUtils.DialogHelper.showConfirmDialog(
                    owner.holder.context,
                    ExitRemarkBean("是否确定删除？", "删除后数据不可恢复", "取消", "确定"),
                    DeleteConfirmCallback(this)
                )
            }
        }
    }
}
