/*
 * Toggles the like on a viewpoint post. After a click guard and a guest check, it logs the like
 * click and sends updateLike to the server. Only on success does it flip had_like, adjust
 * likes_num and redraw the count text and icon inside itemView. On failure a toast shows and the
 * local state stays unchanged.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import android.view.View
import com.app.chuanghehui.Tools.EventTracker
import org.jetbrains.anko.startActivity

internal class ViewPointLikeClickListener(
    private val itemView: View,
    private val host: NewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val isUgcPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A blocked click exits before any tracking or request.
        if (!AppUtils.LoginGuard.canClick()) {
            return
        }

        // Guests are sent to GuestModeActivity instead of liking, and nothing is logged.
        if (UserController.isGuest()) {
            host.activity.startActivity<GuestModeActivity>()
            return
        }

        val eventsource=if(isUgcPage) "UGC详情页" else "动态列表"
        EventTracker.track(
"click",
            "ugcLikeClick",
            "赞的点击",
            eventsource,
            "观点",
            dynamicData.ugc_id.toString(),
            dynamicData.viewpoints?.user_id.toString()
        )
        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcLikeClick",mapOf(
            "event_source" to eventsource,
            "event_type" to "观点",
            "event_ext" to dynamicData.ugc_id.toString(),
            "event_id" to dynamicData.viewpoints?.user_id.toString()
        ))
        // A had_like of 0 sends operation "1"; any other value sends "2".
        val operation = if (dynamicData.had_like == 0) "1" else "2"
        (host.activity as BaseActivity).httpRequest(
            (host.activity as BaseActivity).apiStores.updateLike(
                dynamicData.ugc_id.toString(),
                operation
            ),
            {
                // The flip runs only after the server answers, so the count and icon follow the
                // new state.
                dynamicData.had_like = if (dynamicData.had_like == 0) 1 else 0
                // Above 10000 the stored count is not changed and is just rewritten to the text
                // view.
                if (dynamicData.likes_num > 10000) {
                    itemView.findViewById<TextView>(R.id.tv_like).text = dynamicData.likes_num.toString()
                } else {
                    // For example, likes_num 5 with had_like 0 becomes had_like 1 and 6. Unliking
                    // a post at 1 gives 0, which shows the 点赞 label instead of a number.
                    dynamicData.likes_num = dynamicData.likes_num + if (dynamicData.had_like == 0) {
                        -1
                    } else {
                        1
                    }
                    itemView.findViewById<TextView>(R.id.tv_like).text = if (dynamicData.likes_num > 0) {
                        "${dynamicData.likes_num}"
                    } else {
                        "点赞"
                    }
                }
                // The icon is picked from the already-flipped had_like.
                if (dynamicData.had_like == 0) {
                    // not-liked icon
                    itemView.findViewById<ImageView>(R.id.iv_like)
                        .setImageDrawable(ContextCompat.getDrawable(host.activity, R.drawable.happy))
                } else {
                    // liked icon
                    itemView.findViewById<ImageView>(R.id.iv_like)
                        .setImageDrawable(ContextCompat.getDrawable(host.activity, R.drawable.happy_on))
                }
            },
            { ToastUtils.show(host.activity, "操作异常") }
        )
    }
}
