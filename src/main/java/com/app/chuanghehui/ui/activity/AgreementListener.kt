package com.app.chuanghehui.ui.activity

import android.content.Context
import com.app.chuanghehui.commom.utils.ShareUtils

/**
 * Agreeing is saved as "AllowAgreementLicense", so the dialog is not shown again, and start-up goes
 * on. Refusing leaves the app.
 */
class AgreementListener(private val act: StartPageActivity) : ShareUtils.DialogHelper.AgreementCallback {
    override fun onAgree() {
        act.getSharedPreferences("chh_settings", Context.MODE_PRIVATE).edit()
            .putString("AllowAgreementLicense", "1").apply()
        act.initData()
    }

    override fun onRefuse() {
        act.finish()
    }
}
