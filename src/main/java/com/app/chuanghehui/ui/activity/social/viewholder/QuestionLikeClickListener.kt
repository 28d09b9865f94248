/*
 * Toggles the like on a dynamic item. After the click guard and a guest check, it sends updateLike
 * with type "1" to like or "2" to unlike; only on success does it flip had_like, adjust likes_num
 * and repaint the count and icon. A failed request only shows a toast, so the model stays
 * unchanged.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import org.jetbrains.anko.startActivity

internal class QuestionLikeClickListener(
    private val itemView: View,
    private val holder: QuestionViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.canClick()) return
        // Guests are sent to GuestModeActivity and no request is made.
        if (UserController.isGuest()) {
            holder.activity.startActivity<GuestModeActivity>()
            return
        }
        val type = if (dynamicData.had_like == 0) "1" else "2"
        // holder.activity must be a BaseActivity, since this unchecked cast throws
        // ClassCastException otherwise.
        val activity = holder.activity as BaseActivity
        activity.httpRequest(activity.apiStores.updateLike(dynamicData.ugc_id.toString(), type), {
            dynamicData.let {
                it.had_like = if (it.had_like == 0) 1 else 0
            }
            // Above 10000 the count is shown as is and not adjusted. Otherwise it follows the new
            // state: 5 becomes 6 on a like, and 1 drops to 0 on an unlike, which shows "点赞" in
            // place of a number.
            if (dynamicData.likes_num > 10000) {
                itemView.findViewById<TextView>(R.id.tv_like).text = dynamicData.likes_num.toString()
            } else {
                dynamicData.likes_num += if (dynamicData.had_like == 0) -1 else 1
                itemView.findViewById<TextView>(R.id.tv_like).text =
                    if (dynamicData.likes_num > 0) dynamicData.likes_num.toString() else "点赞"
            }
            // The icon follows the flipped flag: happy when unliked, happy_on when liked.
            if (dynamicData.had_like == 0)
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.activity,
                        R.drawable.happy
                    )
                )
            else
                itemView.findViewById<ImageView>(R.id.iv_like).setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.activity,
                        R.drawable.happy_on
                    )
                )
        }, {
            ToastUtils.show(holder.activity, "操作异常")
        })
    }
}
