/*
 * Forwards a row tap to the detail adapter's onItemClick with the bound position and lesson.
 */
package com.app.chuanghehui.download

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.downLoad.bean.DownLoadInfo

internal class CourseDetailItemClickListener(private val adapter: DownLoadCourseDetailAdapter, private val position: Int, private val  info: DownLoadInfo) : View.OnClickListener{
    override fun onClick(v: View?) {
        // A failed login check drops the tap.
        if (!AppUtils.LoginGuard.checkLogin())return
        adapter.onItemClick(position, info)
    }
}
