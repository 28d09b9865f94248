/*
 * Holds one image card whose height scales with screen width by a type number fixed at
 * construction. Binding an ActivityItem loads its image and attaches an ActivityClickListener,
 * which reads the same type to pick the destination.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import android.widget.LinearLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.utils.DisplayUtils
import com.app.chuanghehui.model.ActivityItem
import com.app.chuanghehui.ui.view.roundimage.RoundImageView
import com.bumptech.glide.Glide

class ActivityHolder(val type: Int, itemView: View) : BaseViewHolder(itemView) {

    /**
     * Sizing runs once per holder, not per bind. On a 1080-px-wide screen, type 1 gives 540 px,
     * type 2 gives 378 px and type 3 gives 648 px; any other type keeps the layout height.
     */
    init {
        with(itemView) {
            (findViewById<RoundImageView>(R.id.rivHomeImage).layoutParams as LinearLayout.LayoutParams).apply {
                when (type) {
                    1 -> {
                        height = (DisplayUtils.getScreenWidth(mContext) * 0.5).toInt()
                    }
                    2 -> {
                        height = (DisplayUtils.getScreenWidth(context) * 0.35).toInt()
                    }
                    3 -> {
                        height = (DisplayUtils.getScreenWidth(mContext) * 0.6).toInt()
                        findViewById<RoundImageView>(R.id.rivHomeImage).layoutParams = this
                    }
                }
                findViewById<RoundImageView>(R.id.rivHomeImage).layoutParams = this
            }
        }
    }

    fun bindActivity(itemData: ActivityItem) {
        with(itemView) {
            // Type 2 cards show list_cover; every other type shows cover.
            Glide.with(mContext).load(if (type == 2) itemData.list_cover else itemData.cover)
                .into(findViewById<RoundImageView>(R.id.rivHomeImage))
            findViewById<RoundImageView>(R.id.rivHomeImage).setOnClickListener(ActivityClickListener(this@ActivityHolder, itemData))
        }
    }
}
