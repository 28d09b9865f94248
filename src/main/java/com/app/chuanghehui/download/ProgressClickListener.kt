/*
 * Click handler for a lesson row's progress area that calls the adapter's onItemClick with its
 * item only after the login check passes.
 */
package com.app.chuanghehui.download

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.downLoad.bean.DownLoadInfo

class ProgressClickListener(
        private val adapter: DownloadLessonAdapter,
        private val item: DownLoadInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin()) return
        adapter.onItemClick(item)
    }
}
