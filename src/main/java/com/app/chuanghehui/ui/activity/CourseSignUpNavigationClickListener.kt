package com.app.chuanghehui.ui.activity

import android.view.KeyEvent
import android.view.View

/**
 * The toolbar arrow leaves the page as the back key does.
 */
class CourseSignUpNavigationClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.onKeyDown(KeyEvent.KEYCODE_BACK, null)
    }
}
