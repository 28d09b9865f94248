package com.app.chuanghehui.base.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over its own copy of the data.
 */
abstract class BaseAdapter<T>(protected val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    protected val data = ArrayList<T>()

    fun setData(list: List<T>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size
}
