package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class LikeClickListener(
        private val itemView: View,
        private val holder: DynamicNewsViewHolder,
        private val dynamicData: NewsBean.Dynamic_data,
        private val isUgcPage: Boolean,
        private val showDetail: Boolean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The login check runs before the guest check. A blocked click sends no tracking and no
        // request.
        if (!com.app.chuanghehui.commom.utils.AppUtils.LoginGuard.check()) {
            return
        }
        if (UserController.isGuestMode()) {
            AnkoInternals.internalStartActivity(holder.getActivityOf(), GuestModeActivity::class.java, arrayOf())
            return
        }

        val eventSource = if (isUgcPage) "UGC详情页" else "动态列表"
        EventTracker.track("click", "ugcLikeClick", "赞的点击", eventSource, "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
        EventTracker.sendEvent(MyApp.instance().applicationContext, "ugcLikeClick",
                mapOf("event_source" to "动态列表", "event_type" to "专栏文章", "event_ext" to dynamicData.ugc_id.toString(), "event_id" to dynamicData.articles?.user_id.toString()))
        // "1" asks the server to like and "2" to unlike. Any nonzero had_like counts as liked.
        val action = if (dynamicData.had_like == 0) "1" else "2"
        (holder.getActivityOf() as BaseActivity).httpRequest((holder.getActivityOf() as BaseActivity).apiStores.updateLike(dynamicData.ugc_id.toString(), action), {
            // Local state changes only after the server succeeds, so a failed request leaves the
            // count and icon as they were.
            dynamicData.had_like = if (dynamicData.had_like == 0) 1 else 0
            // counts above 10000 are shown as they are, without local adjustment
            if (dynamicData.likes_num > 10000) {
                itemView.findViewById<TextView>(R.id.tv_like).text = dynamicData.likes_num.toString()
            } else {
                // For example, unliking at a count of 1 gives 0, and the label then shows "点赞" in
                // place of the number.
                dynamicData.likes_num += if (dynamicData.had_like == 0) -1 else 1
                itemView.findViewById<TextView>(R.id.tv_like).text = if (dynamicData.likes_num > 0) dynamicData.likes_num.toString() else "点赞"
            }
            // The icon follows the new like state.
            if (dynamicData.had_like == 0) {
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(ContextCompat.getDrawable(holder.getActivityOf(), 2131231358))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(ContextCompat.getDrawable(holder.getActivityOf(), 2131231359))
            }
        }, {
            ToastUtils.show(holder.getActivityOf(), "操作异常")
        })
    }
}
