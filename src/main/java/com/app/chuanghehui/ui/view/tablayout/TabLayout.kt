/*
 * Builds one equal-width text tab per title and keeps a single selected index. setTabs rebuilds
 * the children and colours them for currentTab, and setCurrentTab recolours them. A click only
 * notifies the listener and does not change currentTab, so the host must call setCurrentTab
 * itself.
 */
package com.app.chuanghehui.ui.view.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.app.chuanghehui.R

/**
 * A row of tabs; the current one is in the accent colour. A tap tells the listener which tab was
 * selected, or reselected.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface TabLayoutListener {
        fun onTabSelect(position: Int)

        fun onTabReselect(position: Int)
    }

    var currentTab = 0
        private set
    private var listener: TabLayoutListener? = null

    fun setTabs(titles: List<String>) {
        removeAllViews()
        titles.forEachIndexed { i, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            // Each tab captures its own index i. Comparing i with currentTab at click time chooses
            // reselect or select, and with no listener set the click does nothing.
            tab.setOnClickListener { if (i == currentTab) listener?.onTabReselect(i) else listener?.onTabSelect(i) }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        setCurrentTab(currentTab)
    }

    fun setTabLayoutListener(listener: TabLayoutListener) {
        this.listener = listener
    }

    fun setCurrentTab(position: Int) {
        currentTab = position
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(resources.getColor(if (i == position) R.color.colorAccent else R.color.c666666))
        }
    }
}
