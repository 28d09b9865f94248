package com.app.chuanghehui.ui.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The videos the user liked; pull to refresh reloads them.
 */
class LikeVideoListActvity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_video_list)
        findViewById<SwipeRefreshLayout>(R.id.srlLikeVideo).setOnRefreshListener(LikeVideoRefreshListener(this))
        reload()
    }

    fun reload() {
        httpRequest(apiStores.getLikeVideos(), {
            findViewById<ListView>(R.id.lvLikeVideo).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, it ?: emptyList())
        }, complete = { findViewById<SwipeRefreshLayout>(R.id.srlLikeVideo).isRefreshing = false })
    }
}
