package com.app.chuanghehui.ui.activity.login

import android.view.View
import android.widget.EditText
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils

internal class SecondCodeClickListener(private val activity: LoginV2Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps that the shared tap guard rejects, less than 500 ms after the last, do nothing.
        if (!AppUtils.LoginGuard.canClick()) return
        // Selecting all lets the next typed digit replace the current one.
        if (activity.findViewById<EditText>(R.id.et2).hasFocus())
            activity.findViewById<EditText>(R.id.et2).selectAll()

    }
}
