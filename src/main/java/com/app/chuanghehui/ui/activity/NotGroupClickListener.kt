package com.app.chuanghehui.ui.activity

import android.view.View
import kotlinx.android.synthetic.main.activity_course_signup_details.*

/**
 * Hides the group panels until the next load: the user buys without a group.
 */
class NotGroupClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.ll_Group_unfromed.visibility = View.GONE
        act.ll_Group_froming.visibility = View.GONE
        act.ll_Group_fromed.visibility = View.GONE
        act.ll_invite_hint.visibility = View.GONE
    }
}
