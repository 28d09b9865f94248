package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * Free plans with places sign up through the brochure, paid ones through an adviser; a full plan
 * can only be shared.
 */
class ConsultingClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (act.fullFlag == 0) {
            if (act.price == 0) {
                act.reportSchoolInfo()
            } else {
                act.startActivity<PostConsultingActivity>("plan_id" to act.planId)
            }
        } else {
            act.shareInfo()
        }
    }
}
