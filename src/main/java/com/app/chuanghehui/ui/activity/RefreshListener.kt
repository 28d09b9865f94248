/*
 * Reloads the task list through TaskListActivity.requestData whenever the user pulls to refresh.
 */
package com.app.chuanghehui.ui.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val activity: TaskListActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.requestData()
    }
}
