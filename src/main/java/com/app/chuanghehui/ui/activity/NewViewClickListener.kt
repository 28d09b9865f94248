package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * The new-user offer is taken through an adviser.
 */
class NewViewClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.startActivity<PostConsultingActivity>("plan_id" to act.planId)
    }
}
