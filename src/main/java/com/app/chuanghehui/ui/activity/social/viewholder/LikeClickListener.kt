/*
 * Two click listeners toggle a like on a feed item. Each one runs a login check, sends guest users
 * to GuestModeActivity, logs the click, and then asks the server to flip the like state. Only
 * after the request succeeds do they flip had_like and likes_num on the shared
 * NewsBean.Dynamic_data. They then repaint the count text and the icon inside itemView, so the
 * model and the row stay in step.
 */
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
import com.app.chuanghehui.commom.utils.AppUtils
import org.jetbrains.anko.startActivity

internal class LikeClickListener(
        private val itemView: View,
        private val holder: DynamicNewsViewHolder,
        private val dynamicData: NewsBean.Dynamic_data,
        private val isUgcPage: Boolean,
        private val showPoint: Boolean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The checks come first, so a blocked click (not logged in, or in guest mode) logs no
        // event and sends no request.
        if (!com.app.chuanghehui.commom.utils.AppUtils.LoginGuard.checkLogin()) {
            return
        }
        if (UserController.isGuestMode()) {
            AnkoInternals.internalStartActivity(holder.activity, GuestModeActivity::class.java, arrayOf())
            return
        }

        val eventSource = if (isUgcPage) "UGC详情页" else "动态列表"
        EventTracker.track("click", "ugcLikeClick", "赞的点击", eventSource, "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcLikeClick",
                mapOf("event_source" to eventSource, "event_type" to "专栏文章", "event_ext" to dynamicData.ugc_id.toString(), "event_id" to dynamicData.articles?.user_id.toString()))
        // The action is chosen from the state before the tap: had_like 0 sends "1", and any other
        // value sends "2".
        val action = if (dynamicData.had_like == 0) "1" else "2"
        (holder.activity as BaseActivity).httpRequest((holder.activity as BaseActivity).apiStores.updateLike(dynamicData.ugc_id.toString(), action), {
            // had_like is flipped before the count step, so the sign of the adjustment follows the
            // new state. For example, had_like 0 with likes_num 5 becomes had_like 1 with
            // likes_num 6, shown as "6" with the happy_on icon.
            dynamicData.had_like = if (dynamicData.had_like == 0) 1 else 0
            // counts above 10000 are shown as they are, without local adjustment
            if (dynamicData.likes_num > 10000) {
                itemView.findViewById<TextView>(R.id.tv_like).text = dynamicData.likes_num.toString()
            } else {
                dynamicData.likes_num += if (dynamicData.had_like == 0) -1 else 1
                // A count that drops to 0 or below shows the placeholder text instead of a number.
                // For example, undoing the only like turns 1 into 0 and shows the placeholder.
                itemView.findViewById<TextView>(R.id.tv_like).text = if (dynamicData.likes_num > 0) dynamicData.likes_num.toString() else "点赞"
            }
            // The icon follows the new had_like: 0 shows happy, and 1 shows happy_on.
            if (dynamicData.had_like == 0) {
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(ContextCompat.getDrawable(holder.activity, R.drawable.happy))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(ContextCompat.getDrawable(holder.activity, R.drawable.happy_on))
            }
        }, {
            // On a failed request the model and the view stay unchanged; only a toast appears.
            ToastUtils.show(holder.activity, "操作异常")
        })
    }
}

/** 点赞点击 */
internal class ExerciseLikeClickListener internal constructor(
    private val itemView: View,
    private val holder: SocialNewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val showPoint: Boolean,
    private val isUgcPage: Boolean
) : View.OnClickListener {

    /**
     * Follows the same flow as LikeClickListener.onClick, with three differences: it checks
     * UserController.isGuest, it always logs the feed-list source, and it sends the exercise id to
     * updateLikeExercise.
     */
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin()) {
            return
        }
        if (UserController.isGuest()) {
            holder.activity.startActivity<GuestModeActivity>()
            return
        }

        EventTracker.track("click", "ugcLikeClick", "赞的点击",
                "动态列表",
                "观点",
                "${dynamicData.ugc_id}",
                "${dynamicData.exercise?.user_id}")
        EventTracker.trackEvent(MyApp.instance().applicationContext,
                "ugcLikeClick", mapOf(
                "event_source" to "动态列表",
                "event_type" to "观点",
                "event_ext" to "${dynamicData.ugc_id}",
                "event_id" to "${dynamicData.exercise?.user_id}"
        ))
        // Here had_like 0 sends "1" and any other value sends "0". When exercise is null, the id
        // in the request is the text "null".
        var isLike = if (dynamicData.had_like == 0) "1" else "0"
        (holder.activity as BaseActivity).httpRequest(
                (holder.activity as BaseActivity).apiStores.updateLikeExercise(
                        "${dynamicData.exercise?.id}", isLike
                ),
                {
                    // Uses the same toggle-then-count order as above. For example, had_like 1 with
                    // likes_num 10001 becomes had_like 0 but still shows 10001.
                    dynamicData.had_like = if (dynamicData.had_like == 0) 1 else 0
                    if (dynamicData.likes_num > 10000) {
                        itemView.findViewById<TextView>(R.id.tv_like).text = "${dynamicData.likes_num}"
                    } else {
                        dynamicData.likes_num += if (dynamicData.had_like == 0) -1 else 1
                        itemView.findViewById<TextView>(R.id.tv_like).text = if (dynamicData.likes_num > 0) "${dynamicData.likes_num}" else "点赞"
                    }
                    if (dynamicData.had_like == 0) {
                        itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(ContextCompat.getDrawable(holder.activity, R.drawable.happy))
                    } else {
                        itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(ContextCompat.getDrawable(holder.activity, R.drawable.happy_on))
                    }
                }, { })
    }


}
