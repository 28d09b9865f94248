/*
 * Lists the points-mall goods from the caller's list, binding each row's icon, title and points. A
 * tap goes to a click listener built from this adapter and the good.
 */
package com.app.chuanghehui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.CommodityBean
import com.bumptech.glide.Glide

/**
 * The goods of the points mall: icon, title and points; a tap hands the good to [onItemClick].
 */
class CommodityListAdapter(
    private val context: Context,
    private val items: List<CommodityBean.Item>,
    internal val onItemClick: (CommodityBean.Item) -> Unit
) : RecyclerView.Adapter<CommodityListAdapter.CommodityViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityViewHolder =
        CommodityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false))

    override fun onBindViewHolder(holder: CommodityViewHolder, position: Int) {
        val item = items[position]
        // The icon loads as a bitmap into a target built around this row's holder, not straight
        // into an ImageView.
        Glide.with(context).asBitmap().load(item.icon).into(CommodityIconTarget(holder))
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // The suffix is appended to the raw number, so a point of 200 reads "200积分".
        holder.itemView.findViewById<TextView>(R.id.tv_point).text = "${item.point}积分"
        // A new listener is made on each bind, so a reused row always answers for the good it now
        // shows.
        holder.itemView.setOnClickListener(CommodityClickListener(this, item))
    }

    class CommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
