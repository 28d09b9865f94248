package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import com.app.chuanghehui.model.PublicCourseXCXBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * A tag is part of its card: a tap on it opens the course as the card does.
 */
class CourseTagClickListener(
    private val holder: CourseCardHolder,
    private val item: PublicCourseXCXBean.Course.CourseBean
) : TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        CourseClickListener(holder, item).onClick(view)
        return true
    }
}
