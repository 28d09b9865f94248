/*
 * Lists exchange records through a PageLoader. Pull-to-refresh and the first screen both ask for a
 * fresh load, and reaching the bottom of the list asks for the next page.
 */
package com.app.chuanghehui.ui.activity.my

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.model.ExchangeRecordBean
import kotlinx.android.synthetic.main.activity_exchange_record.*

/**
 * The user's points exchanges, a page at a time: pull to refresh, and the next page when the list
 * is scrolled to its end.
 */
class ExchangeRecordActivity : BaseActivity() {

    // The refresh listener, the scroll listener and onCreate all use this one loader, so they
    // drive the same paging state.
    val pageLoader: PageLoader = ExchangeRecordPager(this)
    val items = ArrayList<ExchangeRecordBean.Item>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_exchange_record)
        refreshLayoutSR.setOnRefreshListener { pageLoader.load(true) }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires once scrolling stops and the list cannot scroll further down
                // (canScrollVertically(1) is false), so the last row is visible; it can also fire
                // on a list too short to scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    pageLoader.load(false)
                }
            }
        })
        // The initial load is a refresh (true), so the first page shows without a pull.
        pageLoader.load(true)
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = "兑换记录"
    }
}
