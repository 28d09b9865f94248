/*
 * Routes a click on a viewpoint's course link to a course screen. Any course_type other than 1,
 * including a missing viewpoint, goes to CourseListV3Activity, while course_type 1 picks the
 * screen by jump_status.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.CourseSignUpDetailsActivity
import com.app.chuanghehui.ui.activity.PlanClassLessonV1Activity
import com.app.chuanghehui.ui.activity.PlanClassLessonV2Activity
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity
import com.app.chuanghehui.ui.activity.home.course.CourseListV3MBAActivity
import org.jetbrains.anko.startActivity

internal class ViewPointJumpListener(
    private val host: NewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val isUgcPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dynamicData.viewpoints?.course_type != 1) {
            // The id extra is class_info.id as a string, which becomes "null" when it is absent.
            host.activity.startActivity<CourseListV3Activity>("id" to dynamicData.viewpoints?.class_info?.id.toString())
        } else {
            // A jump_status outside 1 to 4, or a null one, starts nothing.
            when (dynamicData.viewpoints?.jump_status) {
                1 -> {
                    // plan_id is passed as a nullable String, not the raw value.
                    host.activity.startActivity<CourseSignUpDetailsActivity>("plan_id" to dynamicData.viewpoints?.plan_id?.toString())

                }
                2 -> {
                    // class_id here comes from viewpoints.class_id and is passed unconverted,
                    // beside the stringified class_info.id.
                    host.activity.startActivity<CourseListV3MBAActivity>(
                        "class_id" to dynamicData.viewpoints?.class_id,
                        "id" to dynamicData.viewpoints?.class_info?.id.toString()
                    )
                }
                3 -> {
                    // Here class_id is class_info.id, passed without toString.
                    host.activity.startActivity<PlanClassLessonV1Activity>(
                        "class_id" to dynamicData.viewpoints?.class_info?.id,
                        "plan_id" to dynamicData.viewpoints?.plan_id
                    )
                }
                4 -> {
                    host.activity.startActivity<PlanClassLessonV2Activity>(
                        "class_id" to dynamicData.viewpoints?.class_id,
                        "plan_id" to dynamicData.viewpoints?.plan_id
                    )
                }
            }
        }

    }
}
