/*
 * Copies every edit of et5 into slot 4 of codeValues() and, once et5 holds text, moves focus to
 * et6, selects its text and hands et6 to onCodeFieldSelected.
 */
package com.app.chuanghehui.ui.activity.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.app.chuanghehui.R

internal class CodeInput5Watcher(private val activity: LoginV2Activity) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        activity.codeValues()[4] = editable.toString()
        // An emptied et5 updates slot 4 without moving focus, so deleting does not jump to the
        // next field.
        if (editable.toString() != "") {
            activity.findViewById<EditText>(R.id.et5).clearFocus()
            activity.findViewById<EditText>(R.id.et6).requestFocus()
            activity.findViewById<EditText>(R.id.et6).selectAll()

            activity.findViewById<EditText>(R.id.et6).let { activity.onCodeFieldSelected(it) }
        }

    }
}
