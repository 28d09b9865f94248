/*
 * Handles taps on a downloaded course entry by branching on its course_state, once the login check
 * passes. State 0 passes the course to the adapter's onItemClick, states 1 and 2 show a VIP
 * prompt, and state 3 shows an unavailable-course dialog. The dialog callbacks get this listener,
 * and host and info are public so they can reach the context and the course.
 */
package com.app.chuanghehui.download

import android.view.View
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.downLoad.bean.DownLoadCourseInfo

internal class CourseStateClickListener(val host: CourseDownloadAdapter, val info: DownLoadCourseInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin())return
        // Any other state value falls through and does nothing.
        when (info.course_state) {
            0 -> host.onItemClick(info)
            // State 1 picks the enterprise VIP strings and state 2 the common ones, for both text
            // arguments.
            1, 2 -> DialogHelper.showDialog(host.context, if (info.course_state == 1) ToastUtils.getString(host.context,R.string.enterprise_vip) else ToastUtils.getString(host.context,R.string.common_vip), if (info.course_state == 1) ToastUtils.getString(host.context,R.string.enterprise_vip_title) else ToastUtils.getString(host.context,R.string.common_vip_title), ToastUtils.getString(host.context,R.string.text_ok), ToastUtils.getString(host.context,R.string.text_cancel), RightNavCallback(this))
            3 -> DialogHelper.showDialog(host.context, "", ToastUtils.getString(host.context,R.string.course_unavailable), ToastUtils.getString(host.context,R.string.open_vip), ToastUtils.getString(host.context,R.string.view_course), ActionCallback(this), true)
        }
    }
}
