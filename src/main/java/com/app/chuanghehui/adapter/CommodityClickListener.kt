/*
 * Click handler for a commodity row that passes its bound item to the adapter's onItemClick, but
 * only when AppUtils.LoginGuard.checkLogin() returns true.
 */
package com.app.chuanghehui.adapter

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.model.CommodityBean

class CommodityClickListener(private val adapter: CommodityListAdapter,
                             private val item: CommodityBean.Item) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin()) return
        adapter.onItemClick(item)
    }
}
