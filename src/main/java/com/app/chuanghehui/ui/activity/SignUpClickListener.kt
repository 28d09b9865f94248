package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * A joined class (a non-zero class id) opens its study page; otherwise the button signs up as the
 * consulting button does.
 */
class SignUpClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (act.classId != 0) {
            act.startActivity<MSubjectVIPLearnActivity>()
        } else {
            ConsultingClickListener(act).onClick(v)
        }
    }
}
