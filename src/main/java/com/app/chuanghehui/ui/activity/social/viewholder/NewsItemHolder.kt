/*
 * Shared base for the answer, question and viewpoint rows. Subclasses call bindCommon first in
 * their bind, and their listeners later call toggleTop, deleteDynamic and updateFollow. Each of
 * those three runs one request through the holder's activity and changes the screen only in the
 * success callback. Pinning posts a RefreshEvent so a subscribed feed such as ThemeListActivity
 * reloads, while deleting removes the row from the adapter in place.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.event.RefreshEvent
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.EventBus

/**
 * What the viewpoint, question and answer rows share: the author line, the counts, and pinning,
 * deleting and following as the other feed rows do them.
 */
open class NewsItemHolder(val adapter: NewsAdapter?, itemView: View) : BaseViewHolder(itemView) {
    var popupComponent: HomePageNewsPopupComponent? = null

    /** The author, time, pin label, counts and like icon; the more button on one's own rows. */
    protected fun bindCommon(data: NewsBean.Dynamic_data, showPoint: Boolean, detailPage: Boolean) {
        itemView.findViewById<TextView>(R.id.tv_username).text = data.nickname
        itemView.findViewById<TextView>(R.id.tv_create_at).text = data.create_at
        // The pin tag shows for any is_top other than 0.
        itemView.findViewById<TextView>(R.id.tv_is_top).visibility = if (data.is_top == 0) View.GONE else View.VISIBLE
        Glide.with(itemView.context).load(data.avatar).apply(RequestOptions.circleCropTransform()).into(itemView.findViewById<ImageView>(R.id.iv_header))
        // A zero count shows a label in place of the number: "评论" for comments and "点赞" for likes.
        // The like icon is picked from had_like in the same way.
        itemView.findViewById<TextView>(R.id.tv_comment).text = if (data.comments_num != 0) data.comments_num.toString() else "评论"
        itemView.findViewById<TextView>(R.id.tv_like).text = if (data.likes_num == 0) "点赞" else data.likes_num.toString()
        itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(if (data.had_like == 0) R.drawable.happy else R.drawable.happy_on)
        // Sharing shows only when privacy is not 4 and status is 6 or 7. For example, status 6
        // with privacy 1 shows it, while privacy 4 hides it whatever the status.
        val share = data.privacy != 4 && (data.status == 6 || data.status == 7)
        itemView.findViewById<ImageView>(R.id.iv_share).visibility = if (share) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.tv_share).visibility = if (share) View.VISIBLE else View.GONE
        // A zero share count shows "分享". Any other count goes through AppUtils.formatCount.
        itemView.findViewById<TextView>(R.id.tv_share).text = if (data.share_num == 0) "分享" else AppUtils.formatCount(data.share_num)
        itemView.findViewById<ImageView>(R.id.iv_point).visibility = if (showPoint) View.VISIBLE else View.GONE
        // The follow button shows only on detail pages, and only when is_self and is_fans are both
        // 0.
        itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility = if (detailPage && data.is_self == 0 && data.is_fans == 0) View.VISIBLE else View.GONE
    }

    /** Pins an unpinned item ("1"), unpins a pinned one ("2"); the feed reloads. */
    fun toggleTop(data: NewsBean.Dynamic_data) {
        // The flag comes from the state before the call: is_top 0 sends "1" and any other value
        // sends "2". data.is_top is not changed here, so the row shows the new state only after
        // the reload that RefreshEvent starts.
        val flag = if (data.is_top == 0) "1" else "2"
        // The holder must be in a BaseActivity, or this cast throws. deleteDynamic and
        // updateFollow make the same cast.
        val activity = activity as BaseActivity
        activity.httpRequest(activity.apiStores.updateTop(data.ugc_id.toString(), flag), {
            EventBus.getDefault().post(RefreshEvent())
            ToastUtils.show(activity, if (flag == "1") "置顶成功" else "取消置顶成功")
        })
    }

    fun deleteDynamic(data: NewsBean.Dynamic_data) {
        val activity = activity as BaseActivity
        // The row is removed only after the request succeeds. No failure callback is passed, so if
        // the request fails the row stays.
        activity.httpRequest(activity.apiStores.deleteUGC(data.ugc_id.toString()), {
            // With a null adapter, no row is removed but the toast still shows.
            adapter?.remove(data)
            ToastUtils.show(activity, "删除成功")
        })
    }

    /** flag "1" follows the user, "2" unfollows; a follow hides the button. */
    fun updateFollow(view: AppCompatTextView, userId: String, flag: String) {
        val activity = activity as BaseActivity
        // is_fans on the row data is not changed, so binding the same data again shows the follow
        // button again.
        activity.httpRequest(activity.apiStores.updateFollower(userId, flag), {
            ToastUtils.show(activity, if (flag == "1") "关注成功" else "已取消关注")
            if (flag == "1") view.visibility = View.GONE
        })
    }
}
