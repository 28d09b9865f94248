/*
 * Routes menu picks from the popup for a SocialDynamicViewHolder item by label text. Delete opens
 * a confirmation dialog, while both top labels call toggleTop on the holder.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.util.Log
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.model.ExitRemarkBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

class ThirdArticleMenuItemListener(
    val listener: PointMenuClickListener,
) :
    HomePageNewsPopupComponent.MenuItemClickListener {
    override fun onItemClick(menuitem: HomePageNewsPopupComponent.MENUITEM?, label: String?) {
        Log.e("TAG", label)
        // Matching uses label, not menuitem. Any label other than the three listed does nothing.
        when (label) {
            "删除" -> {
                // Delete asks for confirmation first. ConfirmResultCallback reaches the item
                // through the click listener that opened the menu.
                ShareUtils.DialogHelper.showConfirmDialog(
                    listener.holder.context,
                    ExitRemarkBean(
                        "是否确定删除？",
                        "删除后数据不可恢复",
                        "取消",
                        "确定"
                    ),
                    ConfirmResultCallback(this)
                )
            }
            "置顶" -> {
                // 置顶 and 取消置顶 make the same toggleTop call with the item from the listener that
                // opened the menu.
                listener.holder.toggleTop(listener.dynamicData)
            }
            "取消置顶" -> {
                listener.holder.toggleTop(listener.dynamicData)
            }
        }
    }

}
