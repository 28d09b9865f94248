/*
 * Lets the banner widget load each slide with Glide. The path is passed to Glide unchanged,
 * whatever its type.
 */
package com.app.chuanghehui.ui.activity.home.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class BannerGlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
