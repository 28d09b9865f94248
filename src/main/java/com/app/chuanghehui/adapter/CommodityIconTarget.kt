/*
 * Glide target that puts a loaded bitmap into the row's iv_icon view and then rescales it with an
 * image matrix so the bitmap covers the whole view. The view is found by id on the holder's
 * itemView at each use. The scaling runs in a posted Runnable after the bitmap has been set.
 */
package com.app.chuanghehui.adapter

import android.graphics.Bitmap
import android.graphics.Matrix
import com.app.chuanghehui.R
import com.app.chuanghehui.ui.view.roundimage.RoundImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class CommodityIconTarget(
    private val holder: CommodityListAdapter.CommodityViewHolder
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder.itemView.findViewById<RoundImageView>(R.id.iv_icon).setImageBitmap(resource)
        // 铺满图片
        holder.itemView.findViewById<RoundImageView>(R.id.iv_icon).post(object : Runnable {
            override fun run() {
                val transMatrix = Matrix()
                val viewWidth = holder.itemView.findViewById<RoundImageView>(R.id.iv_icon).width
                val viewHeight = holder.itemView.findViewById<RoundImageView>(R.id.iv_icon).height

                val bmpWidth = resource.getWidth()
                val bmpHeight = resource.getHeight()

                val viewXYRate  = viewWidth.toFloat() / viewHeight
                val bmpXYRate = bmpWidth.toFloat() / bmpHeight
                // The larger of the two fit ratios is chosen so the bitmap covers the view.
                // Example: a 200x100 view (rate 2) and a 100x100 bitmap (rate 1) give 200/100 = 2.
                // The bitmap becomes 200x200, filling the width and spilling past the height.
                val scaleRate = if (viewXYRate > bmpXYRate) {
                    viewWidth.toFloat() / bmpWidth
                } else {
                    viewHeight.toFloat() / bmpHeight
                }
                val x  = (0.5f ).toInt()
                transMatrix.postTranslate(x.toFloat(), (0.5f).toInt().toFloat())

                // Scaling pivots on 0,0, so any overflow falls past the right or bottom edge.
                transMatrix.postScale(scaleRate, scaleRate, 0f, 0f)
                holder.itemView.findViewById<RoundImageView>(R.id.iv_icon).imageMatrix = transMatrix

            }
        })
    }
}
