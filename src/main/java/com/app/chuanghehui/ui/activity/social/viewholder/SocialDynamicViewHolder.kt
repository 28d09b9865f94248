/*
 * Fills one social feed row with a user's shared third-party article and turns taps on that row
 * into server actions. bind copies a Dynamic_data into the row's views and attaches listener
 * objects that receive this holder and the same data, so clicks come back through toggleTop,
 * deleteDynamic, share or toggleFollow. toggleTop, deleteDynamic and toggleFollow call apiStores
 * through the holder's activity cast to BaseActivity and act only on success, by posting a
 * RefreshEvent, removing the item from the adapter or hiding the follow label; share tracks the
 * click and opens the share dialog. detailPage, saved by bind, is the only state carried from a
 * bind to later calls.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.Tools.FriendMatcher
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.event.RefreshEvent
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus

/**
 * adapter may be null, and then a successful delete leaves the list unchanged.
 */
class SocialDynamicViewHolder(val adapter: NewsAdapter?, itemView: View) : BaseViewHolder(itemView) {

    var popupComponent: HomePageNewsPopupComponent? = null

    /**
     * 是否为UGC详情页
     */
    private var detailPage: Boolean = false

    /**
     * Each visibility and label is set on both branches, so the row's final state depends only on
     * the current data and flags, even if the same views were filled for another item before.
     * showPoint controls the more-menu icon and is passed to every listener along with detailPage.
     */
    fun bind(data: NewsBean.Dynamic_data, showPoint: Boolean, detailPage: Boolean) {
        // Stored so share, which runs later from a click, can pick its event source without the
        // bind arguments.
        this.detailPage = detailPage
        itemView.findViewById<TextView>(R.id.tv_username).text = data.nickname
        // Without a reason the title is shown as plain content. With a reason, its content is
        // shown with the listed friends highlighted; a reason without content shows none.
        if (data.third_articles?.reason == null) {
            itemView.findViewById<TextView>(R.id.tv_content).text = data.third_articles?.title
        } else {
            (data.third_articles?.reason?.content ?: "").let {
                FriendMatcher.highlight(context, it, data.third_articles?.reason?.friends, itemView.findViewById<TextView>(R.id.tv_content), ContextCompat.getColor(context, R.color.friend_highlight), 18f)
            }
        }
        itemView.findViewById<TextView>(R.id.tv_create_at).text = data.create_at
        // is_top 0 hides the pinned badge; any other value shows it.
        itemView.findViewById<TextView>(R.id.tv_is_top).visibility = if (data.is_top == 0) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_title).text = data.third_articles?.title
        // The avatar is cropped to a circle; the article cover goes into iv_author_header.
        Glide.with(itemView.context).load(data.avatar).apply(RequestOptions.circleCropTransform()).into(itemView.findViewById<ImageView>(R.id.iv_header))
        Glide.with(itemView.context).load(data.third_articles?.cover).into(itemView.findViewById<ImageView>(R.id.iv_author_header))
        itemView.findViewById<LinearLayout>(R.id.ll_lession).setOnClickListener(ThirdArticleClickListener(this, data, detailPage, showPoint))
        // A null or empty tag list hides the flow layout; an empty but non-null list still gets an
        // adapter below, which has nothing to show.
        if (data.tags == null || data.tags?.isEmpty() == true) {
            itemView.findViewById<TagFlowLayout>(R.id.tagsFL).visibility = View.GONE
        } else {
            itemView.findViewById<TagFlowLayout>(R.id.tagsFL).visibility = View.VISIBLE
        }

        data.tags?.let {
            val appCompatTextViewTagAdapter = AppUtils.createTagAdapter(context, it)
            itemView.findViewById<TagFlowLayout>(R.id.tagsFL).adapter = appCompatTextViewTagAdapter
        }
        itemView.findViewById<TagFlowLayout>(R.id.tagsFL).setOnTagClickListener(ThirdArticleTagClickListener(this, data, detailPage, showPoint))
        itemView.findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener(ContentClickListener(this, data, detailPage, showPoint))
        // A zero count shows the action word instead of 0, e.g. 0 comments shows 评论 while 3 shows
        // 3; likes follow the same rule with 点赞.
        if (data.comments_num != 0) {
            itemView.findViewById<TextView>(R.id.tv_comment).text = data.comments_num.toString()
        } else {
            itemView.findViewById<TextView>(R.id.tv_comment).text = "评论"
        }
        if (data.likes_num == 0) {
            itemView.findViewById<TextView>(R.id.tv_like).text = "点赞"
        } else {
            itemView.findViewById<TextView>(R.id.tv_like).text = data.likes_num.toString()
        }
        // had_like 0 picks the plain icon; any other value picks the highlighted one.
        if (data.had_like == 0) {
            itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.happy)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.happy_on)
        }
        itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(ThirdArticleLikeClickListener(itemView, this, data, detailPage, showPoint))

        if (showPoint) {
            itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.GONE
        }
        // Sharing shows only when privacy isn't 4 and status is 6 or 7, e.g. privacy 1 with status
        // 6 shows it, privacy 4 with status 6 hides it. ll_share still gets its listener in every
        // case.
        if (data.privacy != 4) {
            if (data.status == 6 || data.status == 7) {
                itemView.findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_share).visibility = View.GONE
            }
        } else {
            itemView.findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_share).visibility = View.GONE
        }
        if (data.share_num == 0) {
            itemView.findViewById<TextView>(R.id.tv_share).text = "分享"
        } else {
            // Non-zero share counts go through formatCount; the label text is set even while it is
            // hidden.
            itemView.findViewById<TextView>(R.id.tv_share).text = AppUtils.formatCount(data.share_num)
        }
        itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(ActionClickListener(this, data, detailPage, showPoint))
        itemView.findViewById<ImageView>(R.id.iv_point).setOnClickListener(PointMenuClickListener(itemView, this, data, detailPage, showPoint))
        // Tapping anywhere else on the row uses the same listener type as ll_lession.
        itemView.setOnClickListener(ThirdArticleClickListener(this, data, detailPage, showPoint))

        // The follow label appears only on the detail page, for someone else's post (is_self 0)
        // whose author the viewer doesn't follow yet (is_fans 0).
        if (detailPage && data.is_self == 0) {
            if (data.is_fans == 0) {
                itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility = View.VISIBLE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility = View.GONE
            }
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility = View.GONE
        }

        itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).setOnClickListener(FollowTextClickListener(itemView, this, data, detailPage, showPoint))
    }

    internal fun toggleTop(dynamicData: NewsBean.Dynamic_data) {
        // is_top 0 sends 1 to pin; any other value sends 2 to unpin, and the same choice picks the
        // toast.
        val isTOp = if (dynamicData.is_top == 0) "1" else "2"
        (activity as BaseActivity).httpRequest((activity as BaseActivity).apiStores.updateTop(dynamicData.ugc_id.toString(), isTOp), {
            // Subscribers to RefreshEvent can reload to show the new pin order; the failure lambda
            // does nothing.
            EventBus.getDefault().post(RefreshEvent())

            if (isTOp == "1") {
                ToastUtils.show(activity, "置顶成功")
            } else {
                ToastUtils.show(activity, "取消置顶成功")
            }
        }, {

        })
    }

    internal fun deleteDynamic(dynamicData: NewsBean.Dynamic_data) {
        // Both trackers record the click before the request is sent, so a delete that later fails
        // is still counted.
        EventTracker.track("click", "ugcDeleteClick", "内容删除的点击", eventType = "推荐文章", eventExt = dynamicData.ugc_id.toString())
        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcDeleteClick", mapOf("event_type" to "推荐文章", "event_ext" to dynamicData.ugc_id.toString()))

        (activity as BaseActivity).httpRequest((activity as BaseActivity).apiStores.deleteUGC(dynamicData.ugc_id.toString()), {
            // Removing the item locally after success keeps the list in step without a reload;
            // with a null adapter nothing changes.
            adapter?.remove(dynamicData)

            ToastUtils.show(activity, "删除成功")
        }, {

        })
    }


    internal fun share(dynamicData: NewsBean.Dynamic_data) {
        val event_source = if (detailPage) "UGC详情页" else "动态列表"
        val event_ext = dynamicData.ugc_id.toString()
        // If third_articles is null, the id becomes the text "null", since Kotlin's toString on a
        // null value yields that.
        EventTracker.track("click", "ugcShareClick", "分享的点击", event_source, "推荐文章", event_ext, dynamicData.third_articles?.user_id.toString())
        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcShareClick", mapOf("event_source" to event_source, "event_type" to "推荐文章", "event_ext" to dynamicData.ugc_id.toString(), "event_id" to dynamicData.third_articles?.user_id.toString()))
        // No request is made here; the dialog and ShareCallback, which gets this holder and the
        // item, handle what follows.
        ShareUtils.DialogHelper.showShareDialog(context, ShareCallback(this, dynamicData))
    }

    internal fun toggleFollow(view: AppCompatTextView, contentId: String, isFollowed: String) {
        // 1 means follow and 2 unfollow; any other value skips tracking but is still sent to
        // updateFollower.
        if (isFollowed == "1") {
            EventTracker.track("click", "followClick", "关注的点击", "话题详情页", eventId = contentId)
            EventTracker.trackEvent(MyApp.instance().applicationContext, "followClick", mapOf("event_source" to "话题详情页", "event_id" to contentId))
        } else if (isFollowed == "2") {
            EventTracker.track("click", "unfollowClick", "取消关注的点击", eventId = contentId)
            EventTracker.trackEvent(MyApp.instance().applicationContext, "unfollowClick", mapOf("event_id" to contentId))
        }
        (activity as BaseActivity).httpRequest((activity as BaseActivity).apiStores.updateFollower(contentId, isFollowed), {
            // Only a follow hides the label; after an unfollow it stays as it is and reappears
            // only when bind runs with is_fans 0.
            if (isFollowed == "1") {
                ToastUtils.show((activity as BaseActivity), "关注成功")
                view.visibility = View.GONE
            } else {
                ToastUtils.show((activity as BaseActivity), "已取消关注")
            }
        }, {

        }, {

        })
    }

}
