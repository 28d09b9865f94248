/*
 * Lists exchange records from the caller's list: each row shows the title, the points spent and
 * the time, and a tap hands the record to the callback.
 */
package com.app.chuanghehui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.ExchangeRecordBean

class ExchangeRecordAdapter(
    private val context: Context,
    private val items: ArrayList<ExchangeRecordBean.Item>,
    private val onItemClick: (ExchangeRecordBean.Item) -> Unit
) : RecyclerView.Adapter<ExchangeRecordAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // A minus sign marks the points as spent: a point of 50 shows as "-50积分".
        holder.itemView.findViewById<TextView>(R.id.tv_point).text = "-${item.point}积分"
        // created_at is shown exactly as the server sent it, with no formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.created_at
        // The listener is set on each bind, so a reused row reports the record it now shows.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
