/*
 * Opens a course's lesson list from its home card, but only for a signed-in user.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.model.PublicCourseXCXBean
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity
import org.jetbrains.anko.startActivity

/**
 * Opens the course's lessons.
 */
class CourseClickListener(
    private val holder: CourseCardHolder,
    private val item: PublicCourseXCXBean.Course.CourseBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Stops here when the login check fails.
        if (!AppUtils.LoginGuard.checkLogin()) return
        // CourseListV3Activity reads id as a string extra, so the id is converted here.
        holder.activity.startActivity<CourseListV3Activity>("id" to item.id.toString())
    }
}
