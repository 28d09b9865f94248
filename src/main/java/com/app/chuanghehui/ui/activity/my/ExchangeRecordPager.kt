/*
 * Loads one page of exchange records and writes it into the activity's shared items list. It then
 * toggles the empty view against the list and reports success or failure to the activity's page
 * loader. A refresh replaces the list. Other pages append to it.
 */
package com.app.chuanghehui.ui.activity.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.ExchangeRecordAdapter
import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.commom.utils.ShareUtils
import kotlin.math.ceil

class ExchangeRecordPager(val activity: ExchangeRecordActivity) : PageLoader() {

    override fun loadData(page: Int, pageSize: Int) {

        // totalPages is ceil(total / pageSize), never below 1. For example, 45 records at pageSize
        // 20 give ceil(2.25) = 3, and a total of 0 gives 1.
        activity.httpRequest(
                activity.apiStores.getExchangeRecord(page, pageSize),
                success = {
                    activity.pageLoader.totalPages = if (1 >= ceil(it?.total!!.toDouble() / pageSize)) 1 else ceil(it.total.toDouble() / pageSize).toInt()

                    if (activity.pageLoader.isRefreshing()) {
                        // Clearing only on refresh keeps page one from being appended after old
                        // rows. Later pages add to what is already there.
                        activity.items.clear()
                    }
                    activity.items.addAll(it.itemList)
                    if (activity.items.isNullOrEmpty()) {
                        // The check runs on the whole accumulated list, so an empty later page
                        // keeps earlier rows visible.
                        activity.findViewById<View>(R.id.noContentView).visibility = View.VISIBLE
                        activity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                    } else {
                        activity.findViewById<View>(R.id.noContentView).visibility = View.GONE
                        activity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                    }

                    var adapter = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
                    if (adapter.adapter == null) {
                        // The adapter is created once over activity.items. Later loads change that
                        // same list and only call notifyDataSetChanged.
                        adapter.adapter = ExchangeRecordAdapter(activity,activity.items,{
                            ShareUtils.DialogHelper.showOrderDialog(activity,it.order_id,ExchangeOrderCallback())
                        })
                    } else {
                        adapter.adapter?.notifyDataSetChanged()
                    }

                    activity.pageLoader.finishLoad(true)
                },
                fail = {
                    activity.pageLoader.finishLoad(false)
                },
                complete = {
                    activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayoutSR)?.apply {
                        // complete runs after both success and fail, so the pull-to-refresh
                        // spinner always stops.
                        isRefreshing = false
                    }
                }
        )
    }
}
