/*
 * Binds a home list item's middle_focus ads to an image banner and wires its click and page
 * listeners. The banner height is fixed once at construction. Then bind builds a URL list in the
 * same order as middle_focus, configures and starts the banner, and attaches
 * HomeAdBannerClickListener and HomeAdPageChangeListener. Both listeners index middle_focus by
 * banner position.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import android.widget.FrameLayout
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.utils.DisplayUtils
import com.app.chuanghehui.model.HomeItem
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

class HomeAdBannerHolder(itemView: View) : BaseViewHolder(itemView) {

    init {

        val layoutParams = itemView.findViewById<Banner>(R.id.bannerHomeAd).layoutParams as FrameLayout.LayoutParams
        // The height is 30% of the screen width, truncated, so a screen 1080 pixels wide gives
        // 324.
        layoutParams.height = (DisplayUtils.getScreenWidth(itemView.context) * 0.3).toInt()
        itemView.findViewById<Banner>(R.id.bannerHomeAd).layoutParams = layoutParams
    }

    fun bind(data: HomeItem, callback: (() -> Boolean)?) {
        // With no ads, the banner keeps whatever images and listeners an earlier bind on this
        // holder gave it.
        if (data.middle_focus.isNullOrEmpty()) {
            return
        }
        val images: ArrayList<String> = ArrayList<String>().apply {
            data.middle_focus?.run {
                forEach { modelAd ->
                    // A missing cover_url becomes an empty string, so image indexes stay aligned
                    // with middle_focus for both listeners.
                    add(modelAd.cover_url ?: "")
                }
            }
        }

        //设置图片加载器
        itemView.findViewById<Banner>(R.id.bannerHomeAd).setImageLoader(com.app.chuanghehui.ui.activity.home.adapter.BannerGlideImageLoader())
        //设置图片集合
        itemView.findViewById<Banner>(R.id.bannerHomeAd)?.setImages(images)
        //设置banner动画效果
        itemView.findViewById<Banner>(R.id.bannerHomeAd).setBannerAnimation(Transformer.Default)
        //设置指示器位置（当banner模式中有指示器时）
        itemView.findViewById<Banner>(R.id.bannerHomeAd)?.setIndicatorGravity(BannerConfig.CENTER)
        //banner设置方法全部调用完毕时最后调用
        itemView.findViewById<Banner>(R.id.bannerHomeAd)?.start()
        // Both listeners get the same item and callback, so slide positions line up with
        // middle_focus, and the callback decides whether page views are tracked.
        itemView.findViewById<Banner>(R.id.bannerHomeAd)?.setOnBannerListener(HomeAdBannerClickListener(this, data, callback))
        itemView.findViewById<Banner>(R.id.bannerHomeAd)?.setOnPageChangeListener(HomeAdPageChangeListener(this, data, callback))
    }
}
