/*
 * Binds one BannerItem into an entry cell. It loads cover_url into the logo, sets the title, and
 * makes the whole cell clickable with a listener that carries the position for tracking.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.model.BannerItem
import com.bumptech.glide.Glide

class BannerHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bindBanner(itemData: BannerItem, position: Int) {
        with(itemView) {
            Glide.with(activity).load(itemData.cover_url).into(findViewById<ImageView>(R.id.ivKingLogo))
            findViewById<TextView>(R.id.tvKingKeys).text = itemData.title
            setOnClickListener(BannerClickListener(this@BannerHolder, itemData, position))
        }
    }
}
