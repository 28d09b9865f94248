package com.app.chuanghehui.ui.activity.login

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Sign-in with the code sent by SMS, typed one digit a box into six boxes.
 */
class LoginV2Activity : BaseActivity() {
    private val code = MutableList(6) { "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_v2)
        findViewById<EditText>(R.id.et1).setOnClickListener(FirstCodeClickListener(this))
        findViewById<EditText>(R.id.et2).setOnClickListener(SecondCodeClickListener(this))
        findViewById<EditText>(R.id.et4).addTextChangedListener(CodeInput4Watcher(this))
        findViewById<EditText>(R.id.et5).addTextChangedListener(CodeInput5Watcher(this))
    }

    /**
     * The digits typed so far, box by box.
     */
    fun codeValues(): MutableList<String> = code

    fun onCodeFieldSelected(field: EditText) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(field, 0)
    }
}
