/*
 * One text watcher is shared by the reset-password fields. After any edit it sets whether the next
 * button is enabled from the activity's hasAllInputs check.
 */
package com.app.chuanghehui.ui.activity.my

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.app.chuanghehui.R

/**
 * "Next" is on only while phone, code and new password are all filled.
 */
open class InputsWatcher(private val activity: ResetPwdActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        activity.findViewById<TextView>(R.id.nextTV).isEnabled = activity.hasAllInputs()
    }
}

/**
 * These three subclasses add nothing of their own; each field gets a named instance of the same
 * check.
 */
class UsrNameWatcher(activity: ResetPwdActivity) : InputsWatcher(activity)

class UsrPwdWatcher(activity: ResetPwdActivity) : InputsWatcher(activity)

class VerifyCodeWatcher(activity: ResetPwdActivity) : InputsWatcher(activity)
