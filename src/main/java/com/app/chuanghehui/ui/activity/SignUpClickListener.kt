package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * A joined class of id 1 opens its study page; otherwise the button signs up as the consulting
 * button does.
 */
class SignUpClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (act.classId == 1) {
            act.startActivity<MSubjectVIPLearnActivity>()
        } else {
            ConsultingClickListener(act).onClick(v)
        }
    }
}
