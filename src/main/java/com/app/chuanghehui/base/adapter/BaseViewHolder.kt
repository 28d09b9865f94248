package com.app.chuanghehui.base.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row whose view was inflated for a screen: [mContext] is that screen, [activity] the same as an
 * Activity.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mContext: Context = itemView.context
    val activity: Activity
        get() = mContext as Activity
}
