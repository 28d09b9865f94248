/*
 * Routes choices from the popup menu on a dynamic. The delete label first asks for confirmation in
 * a dialog, and either pin label toggles pinning, using the holder and dynamic held by the wrapped
 * PointPopupClickListener.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.util.Log
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.model.ExitRemarkBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent

class PointMenuItemClickListener(val popupListener: PointPopupClickListener) : HomePageNewsPopupComponent.MenuItemClickListener {
    /**
     * The action is chosen by the menu label, not by menuitem; text matching no branch does
     * nothing.
     */
    override fun onItemClick(menuitem: HomePageNewsPopupComponent.MENUITEM?, label: String?) {
        Log.e("TAG", label)
        when (label) {
            "删除" -> {
                // Nothing is deleted here; the dialog gets an ExerciseDeleteConfirmCallback
                // wrapping this listener.
                ShareUtils.DialogHelper.showConfirmDialog(popupListener.holder.context, ExitRemarkBean("是否确定删除？", "删除后数据不可恢复", "取消", "确定"), ExerciseDeleteConfirmCallback(this))
            }
            "取消置顶", "置顶" -> {
                // Both labels make the same call with no direction argument, so updateTop receives
                // only the dynamic.
                popupListener.holder.updateTop(popupListener.dynamicData)
            }
        }

    }

}
