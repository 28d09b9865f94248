/*
 * Copies every edit of et4 into slot 3 of the activity's codeValues() array and, once et4 holds
 * text, moves focus on to et5 and reports et5 through onCodeFieldSelected.
 */
package com.app.chuanghehui.ui.activity.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.app.chuanghehui.R

internal class CodeInput4Watcher(private val activity: LoginV2Activity) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        activity.codeValues()[3] = editable.toString()
        // Clearing et4 still updates slot 3 but keeps the focus here, so only typed input moves
        // the cursor forward.
        if (editable.toString() != "") {
            activity.findViewById<EditText>(R.id.et4).clearFocus()
            activity.findViewById<EditText>(R.id.et5).requestFocus()
            // With et5's text selected, the next keystroke replaces what is there rather than
            // adding to it.
            activity.findViewById<EditText>(R.id.et5).selectAll()

            activity.findViewById<EditText>(R.id.et5).let { activity.onCodeFieldSelected(it) }
        }

    }
}
