/*
 * Toggles the like on a recommended-article item. After the login and guest checks, it logs the
 * click and sends the new like state to the server. Only on success does it flip had_like, adjust
 * likes_num, and update the count text and icon in the item view. The data is changed only inside
 * the success callback, so a failed request leaves both the item and the view unchanged.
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
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import org.jetbrains.anko.startActivity

class ThirdArticleLikeClickListener(
    private val itemView: View,
    private val holder: SocialDynamicViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Returns with no action when checkLogin is false. Guest users are sent to
        // GuestModeActivity instead of liking.
        if (!AppUtils.LoginGuard.checkLogin()) return
        if (UserController.isGuest()) {
            holder.activity.startActivity<GuestModeActivity>()
            return
        }
        // The click is logged twice, through track and trackEvent, with the ugc id and the article
        // author id. The author id is the text "null" if third_articles is missing.
        EventTracker.track(
            "click",
            "ugcLikeClick",
            "赞的点击",
            "动态列表",
            "推荐文章",
            dynamicData.ugc_id.toString(),
            dynamicData.third_articles?.user_id.toString()
        )

        EventTracker.trackEvent(
            MyApp.instance().applicationContext, "ugcLikeClick", mapOf(
                // 事件来源
                "event_source" to "动态列表",
                // 事件类型
                "event_type" to "推荐文章",
                // 事件参数
                "event_ext" to dynamicData.ugc_id.toString(),
                // 事件参数：用户id
                "event_id" to dynamicData.third_articles?.user_id.toString()
            )
        )
        // Sends "1" when had_like is 0 and "2" for any other value. It is read before the toggle
        // in the callback, so it describes the requested change.
        val resource =
            if (dynamicData.had_like == 0) "1" else "2"
        (holder.activity as BaseActivity).httpRequest((holder.activity as BaseActivity).apiStores.updateLike(dynamicData.ugc_id.toString(), resource), {

            // had_like becomes 1 when it was 0, and 0 when it was any other value.
            dynamicData.had_like =
                if (dynamicData.had_like == 0) 1 else 0
            // Counts above 10000 are displayed unchanged and never adjusted, e.g. 10001 stays
            // 10001 after a like. Counts at or below 10000 move by one.
            if (dynamicData.likes_num > 10000) {
                itemView.findViewById<TextView>(R.id.tv_like).text = dynamicData.likes_num.toString()
            } else {
                dynamicData.likes_num += if (dynamicData.had_like == 0) -1 else 1
                // A count of 0 or less shows the 点赞 label instead of a number. For example,
                // unliking at 1 gives 0 and shows the label.
                itemView.findViewById<TextView>(R.id.tv_like).text =
                    if (dynamicData.likes_num > 0) dynamicData.likes_num.toString() else "点赞"

            }
            // The icon follows the new had_like: happy when it is 0, happy_on otherwise.
            if (dynamicData.had_like == 0) {
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.activity,
                        R.drawable.happy
                    )
                )
            } else {
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.activity,
                        R.drawable.happy_on
                    )
                )
            }
        }, {

            // On failure only a toast is shown, and had_like and likes_num keep their earlier
            // values.
            ToastUtils.show(holder.activity, "操作异常");
        })
    }
}
