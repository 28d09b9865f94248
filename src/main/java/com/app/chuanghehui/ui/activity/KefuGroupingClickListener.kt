package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * Asks an adviser about the forming group.
 */
class KefuGroupingClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.startActivity<PostConsultingActivity>("plan_id" to act.planId)
    }
}
