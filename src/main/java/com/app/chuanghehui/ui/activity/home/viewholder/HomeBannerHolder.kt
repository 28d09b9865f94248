/*
 * Binds the top home item: a sign-in icon, a history icon and an image banner built from the
 * item's banner list. On each bind it asks the server for sign info and sets the sign icon's
 * visibility from the answer, then attaches HistoryClickListener and SignClickListener to the two
 * icons. Finally it either configures and starts the banner, with page and click listeners sharing
 * one banner list, or hides the banner. SignEvent(true) goes out on EventBus whenever the sign
 * info leaves the icon hidden.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.DisplayUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.event.SignEvent
import com.app.chuanghehui.model.HomeItem
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import org.greenrobot.eventbus.EventBus

class HomeBannerHolder(itemView: View) : BaseViewHolder(itemView) {

    init {

        val layoutParams = itemView.findViewById<Banner>(R.id.bannerHome).layoutParams as LinearLayout.LayoutParams
        // The height is 45% of the screen width, truncated, so a screen 1080 pixels wide gives
        // 486.
        layoutParams.height = (DisplayUtils.getScreenWidth(activity) * 0.45).toInt()
        itemView.findViewById<Banner>(R.id.bannerHome).layoutParams = layoutParams
    }


    fun bind(data: HomeItem, callback: (() -> Boolean)?) {

        //判断今天是否签到过
        if (activity is BaseActivity) {
            (activity as BaseActivity).run {
                this.httpRequest(this.apiStores.getSignInfo(), { data ->
                    data?.let {
                        // The icon shows only when signing is offered and not yet done. For
                        // example, is_show_sign 1 with is_sign 0 shows it and posts nothing, while
                        // is_sign 1 hides it and posts SignEvent(true).
                        if (data.is_show_sign == 1) {
                            ToastUtils.setVisible(itemView.findViewById<AppCompatImageView>(R.id.ivSignOne), data.is_sign == 0)
                            if (data.is_sign != 0) {
                                EventBus.getDefault().post(SignEvent(true))
                            }
                        } else {
                            ToastUtils.setVisible(itemView.findViewById<AppCompatImageView>(R.id.ivSignOne), false)
                            EventBus.getDefault().post(SignEvent(true))
                        }
                    }
                }, NewHomeBannerHolderThrowableHandler)
            }
        }
        // These listeners are made anew on every bind, so they refer to the item currently bound.
        itemView.findViewById<AppCompatImageView>(R.id.ivHistoryListOne).setOnClickListener(HistoryClickListener(this, data, callback))
        itemView.findViewById<AppCompatImageView>(R.id.ivSignOne).setOnClickListener(SignClickListener(itemView, this, data, callback))

        val bannerList = data.banner
        // A null or empty banner list hides the banner view; any other shows it again, as the
        // holder may have hidden it for an earlier item.
        if (!bannerList.isNullOrEmpty()) {
            ToastUtils.setVisible(itemView.findViewById<Banner>(R.id.bannerHome), true)
            // URLs keep bannerList order, with an empty string for a missing cover, so a slide
            // index also indexes bannerList in both listeners.
            val images: ArrayList<String> = ArrayList<String>().apply {
                for (i in 0 until bannerList.size) {
                    val modelAd = bannerList[i]
                    add(modelAd.cover_url ?: "")
                }
            }
            //设置图片加载器
            itemView.findViewById<Banner>(R.id.bannerHome).setImageLoader(com.app.chuanghehui.ui.activity.home.adapter.BannerGlideImageLoader())
            //设置图片集合
            itemView.findViewById<Banner>(R.id.bannerHome)?.setImages(images)
            //设置banner动画效果
            itemView.findViewById<Banner>(R.id.bannerHome).setBannerAnimation(Transformer.Default)
            //设置指示器位置（当banner模式中有指示器时）
            itemView.findViewById<Banner>(R.id.bannerHome)?.setIndicatorGravity(BannerConfig.CENTER)
            //banner设置方法全部调用完毕时最后调用
            itemView.findViewById<Banner>(R.id.bannerHome)?.start()
            itemView.findViewById<Banner>(R.id.bannerHome)?.setOnPageChangeListener(HomeBannerPageChangeListener(bannerList, this, data, callback))
            itemView.findViewById<Banner>(R.id.bannerHome)?.setOnBannerListener(HomeBannerClickListener(bannerList, this, data, callback))
        } else {
            //隐藏banner
            ToastUtils.setVisible(itemView.findViewById<Banner>(R.id.bannerHome), false)
        }
    }
}
