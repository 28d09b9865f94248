/*
 * Password reset screen. It pre-fills the phone number from the current user, attaches watchers to
 * the phone, password and code fields, and hands sending the code and the next step to separate
 * listeners. hasAllInputs and the countdown timer are shared with those helper classes.
 */
package com.app.chuanghehui.ui.activity.my

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.UserController

class ResetPwdActivity : BaseActivity() {

    /**
     * The timer is built once per activity with a 59000 ms span and a 1000 ms interval.
     */
    internal val countDownTimer = ResetPwdCountDownTimer(this, 59000, 1000)

    /**
     * True only when phone, password and code all have at least one character. Whitespace counts
     * as input.
     */
    internal fun hasAllInputs(): Boolean{
        if (0 < findViewById<EditText>(R.id.usrNameEt).text.length){
            if (0 < findViewById<EditText>(R.id.usrPwdEt).text.length){
                if (0 < findViewById<EditText>(R.id.verifyCodeEt).text.length){
                    return true
                }
            }
        }

        return false
    }

    private fun initViews() {
        // The phone field is filled only when the stored user has a non-empty mobile value.
        var phonenumber = UserController.instance.getUser().mobile
        if (!phonenumber.isNullOrEmpty()) {
            findViewById<EditText>(R.id.usrNameEt).setText(phonenumber)
        }

        findViewById<TextView>(R.id.sendVerifyCodeTV).setOnClickListener (SendVerifyCodeClickListener(this))

        findViewById<EditText>(R.id.usrNameEt)?.addTextChangedListener(UsrNameWatcher(this))
        findViewById<EditText>(R.id.usrPwdEt)?.addTextChangedListener(UsrPwdWatcher(this))
        findViewById<EditText>(R.id.verifyCodeEt)?.addTextChangedListener(VerifyCodeWatcher(this))

        findViewById<TextView>(R.id.nextTV).setOnClickListener (NextStepClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every lookup there uses findViewById.
        setContentViewWithToolBar(R.layout.activity_reset_pwd)

        setStatusBarColor()
        initViews()
    }
}
