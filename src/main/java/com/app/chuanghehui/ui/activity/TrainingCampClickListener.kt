package com.app.chuanghehui.ui.activity

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils.LoginGuard
import kotlinx.android.synthetic.main.activity_training_camp.*

class TrainingCampClickListener(
    private val activity: TrainingCampActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When LoginGuard.checkLogin() fails, the click returns with no view changes. Otherwise the
        // header is shown and the scroll view hidden.
        if (!LoginGuard.checkLogin()) return
        activity.ic_header.visibility = View.VISIBLE
        activity.mScrollView.visibility = View.GONE
    }
}
