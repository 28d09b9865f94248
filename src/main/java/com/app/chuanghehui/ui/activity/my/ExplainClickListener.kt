/*
 * Opens the guide dialog through the shared helper; when the guide closes, GuideCallback releases
 * that helper.
 */
package com.app.chuanghehui.ui.activity.my

import android.view.View
import com.app.chuanghehui.commom.utils.ShareUtils

/**
 * Shows the guide to inviting again.
 */
class ExplainClickListener(private val activity: RecommendActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ShareUtils.DialogHelper.showGuide(activity, GuideCallback())
    }
}
