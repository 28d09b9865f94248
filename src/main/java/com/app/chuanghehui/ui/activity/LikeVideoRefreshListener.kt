/*
 * This forwards each swipe-to-refresh gesture to the like video list activity by calling its
 * reload().
 */
package com.app.chuanghehui.ui.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class LikeVideoRefreshListener(private val activity: LikeVideoListActvity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.reload()
    }

}
