/*
 * Forwards a long press on a course entry to the adapter's onDeleteClick, with no login check.
 */
package com.app.chuanghehui.download

import android.view.View
import com.app.chuanghehui.downLoad.bean.DownLoadCourseInfo

internal class ItemLongClickListener(private val host: CourseDownloadAdapter, private val info: DownLoadCourseInfo) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        host.onDeleteClick(info)
        // Returning false marks the long press as not consumed.
        return false
    }
}
