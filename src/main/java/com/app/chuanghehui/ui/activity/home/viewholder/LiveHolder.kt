/*
 * Binds one LiveItem by passing it, together with the flag true, to the LiveItemComponent in the
 * layout.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.model.LiveItem
import com.app.chuanghehui.ui.activity.home.component.LiveItemComponent

class LiveHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bindLive(itemData: LiveItem) {
        with(itemView) {
            findViewById<LiveItemComponent>(R.id.licLive).setData(itemData, true)
        }
    }
}
