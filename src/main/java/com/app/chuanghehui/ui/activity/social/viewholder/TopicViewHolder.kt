/*
 * Binds a topic row: it shows the tag name and a content count, and attaches a click listener that
 * carries the item and the callback.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.model.TopicItem

class TopicViewHolder(itemView: View) : BaseViewHolder(itemView) {
    fun bind(itemData: TopicItem, listener: ((TopicItem) -> Unit)?) {
        itemView.findViewById<AppCompatTextView>(R.id.tvLabelName).text = itemData.tag_name
        // A null count is treated as 0. For example, 12 gives "12篇内容", while 0 or null gives an
        // empty tip.
        itemView.findViewById<AppCompatTextView>(R.id.tvTip).text = if ((itemData.total_count ?: 0) > 0) "${itemData.total_count}篇内容" else ""
        itemView.setOnClickListener(TopicClickListener(itemData, listener))
    }
}
