/*
 * Handles taps on a download row. Once the login check passes, it either hands the item to the
 * adapter's onItemClick or shows a dialog explaining why the course cannot be opened. course_state
 * 0 always goes to onItemClick. States 1 and 2 show a VIP dialog answered by PublicCourseCallback,
 * and state 3 shows an unavailable-course dialog answered by CourseListCallback. In edit mode,
 * states 1 to 3 go to onItemClick instead of a dialog.
 */
package com.app.chuanghehui.download

import android.view.View
import com.app.chuanghehui.R

import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.downLoad.bean.DownLoadInfo

internal class DownloadItemClickListener(val adapter: DownLoadAdapter, val info: DownLoadInfo) : View.OnClickListener {

    override fun onClick(view: View) {
        // A failed check ends the click here with no further action.
        if (!AppUtils.LoginGuard.checkLogin()) {
            return
        }
        // course_state values other than 0 to 3 do nothing.
        when (info.course_state) {
            0 -> {
                adapter.onItemClick(info)
            }
            1, 2 -> {
                if (adapter.isEditMode()) {
                    adapter.onItemClick(info)
                    return
                }
                // The title and message strings depend on whether course_state is 1 or 2.
                DialogHelper.showDialog(adapter.context,
                        ToastUtils.getString(adapter.context,if (info.course_state == 1) R.string.enterprise_vip else R.string.common_vip),
                        ToastUtils.getString(adapter.context,if (info.course_state == 1) R.string.enterprise_vip_title else R.string.common_vip_title),
                        ToastUtils.getString(adapter.context,R.string.text_ok),
                        ToastUtils.getString(adapter.context,R.string.text_cancel), PublicCourseCallback(this),true)

            }
            3 -> {
                if (adapter.isEditMode()) {
                    adapter.onItemClick(info)
                    return
                }
                DialogHelper.showDialog(adapter.context,
                        "",
                        ToastUtils.getString(adapter.context,R.string.course_unavailable),
                        ToastUtils.getString(adapter.context,R.string.open_vip),
                        ToastUtils.getString(adapter.context,R.string.view_course),CourseListCallback(this),true)

            }
        }

    }


}
