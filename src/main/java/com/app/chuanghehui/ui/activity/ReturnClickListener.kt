/*
 * Opens MainActivity, then finishes the sign-up details screen so that Back does not return to it.
 */
package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * Goes back to the home screen.
 */
class ReturnClickListener(private val act: CourseSignUpDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.startActivity<MainActivity>()
        act.finish()
    }
}
