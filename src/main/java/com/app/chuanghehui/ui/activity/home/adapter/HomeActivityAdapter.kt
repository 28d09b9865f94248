/*
 * Inflates one activity card layout per item and gives every holder the adapter's fixed activity
 * type.
 */
package com.app.chuanghehui.ui.activity.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseAdapter
import com.app.chuanghehui.base.adapter.BaseViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.model.ActivityItem
import com.app.chuanghehui.ui.activity.home.viewholder.ActivityHolder

/**
 * Activity cards of one type.
 */
class HomeActivityAdapter(private val type: Int, context: Context) : BaseAdapter<ActivityItem>(context) {
    /**
     * Every row uses the same holder, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ActivityHolder(type, LayoutInflater.from(context).inflate(R.layout.item_home_activity, parent, false))

    /**
     * The cast holds because onCreateViewHolder creates only ActivityHolder. The item comes from
     * the base adapter's data list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActivityHolder).bindActivity(data[position])
    }
}
