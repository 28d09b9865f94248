/*
 * Row click handler for the lesson list that calls the adapter's onItemClick with its item only
 * after AppUtils.LoginGuard.checkLogin() passes.
 */
package com.app.chuanghehui.download

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.downLoad.bean.DownLoadInfo

class ItemClickListener(
        private val adapter: DownloadLessonAdapter,
        private val item: DownLoadInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin()) return
        adapter.onItemClick(item)
    }
}
