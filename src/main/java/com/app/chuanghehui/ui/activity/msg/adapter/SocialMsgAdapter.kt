/*
 * Keeps the messages in a list that setItems replaces and addItems extends. Each row is bound by
 * looking its views up by id, and a tap reports the row's current position to onRead.
 */
package com.app.chuanghehui.ui.activity.msg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.SocialMsgItem
import com.bumptech.glide.Glide

/**
 * The user's messages; an unread one carries a dot. A tap hands its position to [onRead].
 */
class SocialMsgAdapter(private val context: Context, private val onRead: (Int) -> Unit) :
    RecyclerView.Adapter<SocialMsgAdapter.ViewHolder>() {

    /**
     * Null until setItems is called, or after it is given null, and the item count is 0 while it
     * is null.
     */
    var data: MutableList<SocialMsgItem>? = null
        private set

    fun setItems(list: List<SocialMsgItem>?) {
        data = list?.toMutableList()
        notifyDataSetChanged()
    }

    fun addItems(list: List<SocialMsgItem>?) {
        // A null on either side counts as empty, so 3 held plus 2 new gives 5.
        data = ((data ?: mutableListOf()) + (list ?: emptyList())).toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_social_msg, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // data is non-null whenever a row is bound, because the count is 0 while it is null.
        val item = data!![position]
        val row = holder.itemView
        Glide.with(context).load(item.avatar).into(row.findViewById<ImageView>(R.id.ivMsgAvatar))
        row.findViewById<TextView>(R.id.tvMsgName).text = item.nickname
        row.findViewById<TextView>(R.id.tvMsgOperate).text = item.operate_name
        row.findViewById<TextView>(R.id.tvMsgComment).text = item.comment
        row.findViewById<TextView>(R.id.tvMsgReference).text = item.refrence_content
        row.findViewById<TextView>(R.id.tvMsgTime).text = item.time_text
        // Only is_read equal to 1 hides the dot, and any other value shows it.
        row.findViewById<View>(R.id.vMsgUnread).visibility = if (item.is_read == 1) View.GONE else View.VISIBLE
        // The position is read at tap time, so it follows rows that moved after binding.
        row.setOnClickListener { onRead(holder.adapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
