package com.app.chuanghehui.ui.activity

import android.view.View

/**
 * Shares the handbook's class through the student's admission letter.
 */
class ShareClickListener(private val activity: StudentManualActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getAdmissionLetterData()
    }
}
