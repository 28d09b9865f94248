package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.PublicCourseXCXBean

/**
 * Once the title is laid out: a title of two lines or more leaves no room for the category tags,
 * so they make way and the card keeps its height.
 */
class TitleGlobalLayoutListener(
    private val itemView: View,
    private val holder: CourseCardHolder,
    private val item: PublicCourseXCXBean.Course.CourseBean
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val title = itemView.findViewById<TextView>(R.id.tv_title)
        if (title.layout == null) return
        title.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (title.lineCount >= 2 && !item.categoryList.isNullOrEmpty()) {
            itemView.findViewById<View>(R.id.fl_tag).visibility = View.GONE
        }
    }
}
