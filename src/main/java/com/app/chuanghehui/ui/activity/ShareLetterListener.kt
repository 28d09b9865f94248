/*
 * Shares the admission letter page through ShareHelper when the dialog is confirmed.
 */
package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ShareHelper
import com.app.chuanghehui.model.AdmissionLetterBean

/**
 * Shares the admission letter's page to a WeChat chat.
 */
class ShareLetterListener(private val activity: StudentManualActivity, private val letter: AdmissionLetterBean) : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        // The shared helper is given this activity before share runs.
        ShareHelper.getInstance().setActivity(activity)
        // The description is built from the letter's user name, school name and plan name.
        ShareHelper.getInstance().share(letter.url, "录取通知书", "${letter.userName} 被${letter.schoolName}「${letter.planName}」录取", null, 0)
    }
}
