package com.app.chuanghehui.ui.activity

import android.view.View

class NavigationClickListener(private val activity: StudentManualActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
