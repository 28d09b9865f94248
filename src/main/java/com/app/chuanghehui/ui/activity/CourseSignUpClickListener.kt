/*
 * On click, this opens the sign-up dialog with the activity's group info and a
 * CourseSignUpListener that holds this listener.
 */
package com.app.chuanghehui.ui.activity

import android.view.View
import com.app.chuanghehui.commom.utils.DialogHelper

class CourseSignUpClickListener(
    internal val activity: CourseSignUpDetailsActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        DialogHelper.showSignUp(activity,CourseSignUpDetailsActivity.getGroupInfo(activity),CourseSignUpListener(this))
    }
}
