/*
 * Passes a lesson's delete tap to the detail adapter's onDeleteClick, but only after the login
 * check passes.
 */
package com.app.chuanghehui.download

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.downLoad.bean.DownLoadInfo

internal class DeleteClickListener(private val adapter: DownLoadCourseDetailAdapter, private val info: DownLoadInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin())return
        adapter.onDeleteClick(info)
    }
}
