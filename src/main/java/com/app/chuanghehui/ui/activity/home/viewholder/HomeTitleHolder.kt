/*
 * Binds a home module section. The TitleComponent gets the title and subtitle (empty strings when
 * null) plus the fixed value 5. The image list gets a new HomeActivityAdapter built with 2, which
 * is filled with data.activity on every bind.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseAdapter
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.ActivityItem
import com.app.chuanghehui.model.HomeItem
import com.app.chuanghehui.ui.activity.home.adapter.HomeActivityAdapter
import com.app.chuanghehui.ui.activity.home.component.TitleComponent

class HomeTitleHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bindData(data: HomeItem) {
        with(itemView) {
            findViewById<TitleComponent>(R.id.tcImageModule).setData(data.title ?: "", data.subtitle ?: "", 5)
            val adapter: BaseAdapter<ActivityItem> = HomeActivityAdapter(2, mContext)
            ToastUtils.setAdapter(findViewById<RecyclerView>(R.id.rvImages), adapter)
            adapter.setData(data.activity)
        }
    }
}
