/*
 * Builds one 8 dp dot per page in the given layout. As a page-change listener, it leaves the
 * selected page's dot opaque and dims every other dot.
 */
package com.app.chuanghehui.ui.view.viewpager

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.app.chuanghehui.R

/**
 * Puts a dot a page into the layout and marks the page on screen.
 */
class DotPageChangeListener(context: Context, private val dots: LinearLayout, count: Int) : ViewPager.SimpleOnPageChangeListener() {
    init {
        dots.removeAllViews()
        val size = (8 * context.resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(context)
            dot.setBackgroundResource(R.drawable.ic_share)
            dots.addView(dot, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        // Marks the first page before any swipe happens. The dots were cleared first, so reusing
        // the same layout replaces the old dots instead of adding to them.
        onPageSelected(0)
    }

    override fun onPageSelected(position: Int) {
        for (i in 0 until dots.childCount) {
            dots.getChildAt(i).alpha = if (i == position) 1f else 0.3f
        }
    }
}
