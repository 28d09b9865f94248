package com.app.chuanghehui.ui.activity.social.compnent

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.app.chuanghehui.R

/**
 * The "more" menu of one's own post: delete it, and pin it or (when pinned, isTop not 0) unpin it.
 * A choice closes the menu and tells the listener its item and label.
 */
class HomePageNewsPopupComponent(context: Context, isTop: Int) :
    PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_news_menu, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    enum class MENUITEM { DELETE, TOP }

    interface MenuItemClickListener {
        fun onItemClick(menuitem: MENUITEM?, label: String?)
    }

    private var listener: MenuItemClickListener? = null

    init {
        val top = contentView.findViewById<TextView>(R.id.tv_menu_top)
        top.text = if (isTop == 0) "置顶" else "取消置顶"
        top.setOnClickListener { choose(MENUITEM.TOP, top.text.toString()) }
        contentView.findViewById<TextView>(R.id.tv_menu_delete).setOnClickListener { choose(MENUITEM.DELETE, "删除") }
    }

    private fun choose(item: MENUITEM, label: String) {
        dismiss()
        listener?.onItemClick(item, label)
    }

    fun setOnItemClickListener(l: MenuItemClickListener) {
        listener = l
    }
}
