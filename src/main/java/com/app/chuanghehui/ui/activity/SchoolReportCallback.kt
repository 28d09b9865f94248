package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.utils.DialogHelper
import org.jetbrains.anko.startActivity

/**
 * After the brochure, signing up goes on with an adviser.
 */
class SchoolReportCallback(private val act: CourseSignUpDetailsActivity) : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        act.startActivity<PostConsultingActivity>("plan_id" to act.planId)
    }
}
