/*
 * Keeps a private copy of the rows; subclasses bind from data and inflate with inflater.
 */
package com.app.chuanghehui.base.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over its own copy of the data.
 */
abstract class BaseAdapter<T>(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val data = ArrayList<T>()
    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    fun setData(list: List<T>?) {
        data.clear()
        // A null list leaves the rows empty, and every change redraws all rows.
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size
}
