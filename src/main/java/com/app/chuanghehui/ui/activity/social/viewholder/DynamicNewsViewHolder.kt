/*
 * Binds one article-type dynamic post to a list row and runs the row's actions: pinning, deleting,
 * sharing and following, each sent through the hosting BaseActivity's httpRequest. bindData fills
 * every view from a NewsBean.Dynamic_data and gives this holder, the item and the page flags to
 * each click listener it attaches. bindData also stores fromDetailPage, which shareUgc later reads
 * to choose its tracking source, so a share reports the page given to the most recent bind. Each
 * request acts only in its success callback; the failure callbacks passed here are empty.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.event.RefreshEvent
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent
import com.app.chuanghehui.ui.view.roundimage.RoundImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus

/**
 * The adapter is nullable: when it is null, a delete still succeeds on the server but the row
 * stays in the list.
 */
@Suppress("CheckResult")
class DynamicNewsViewHolder(
    val adapter: NewsAdapter?,
    itemView: View
) : BaseViewHolder(itemView) {
    
    /**
     * Overwritten on every bind, so a recycled holder reports the page of its latest item, not its
     * first.
     */
    private var fromDetailPage: Boolean = false
    
    // 弹窗组件
    var popupComponent: HomePageNewsPopupComponent? = null
    
    // 置顶相关方法
    internal fun toggleTop(data: NewsBean.Dynamic_data) {
        // Requires the holder's activity to be a BaseActivity, because the plain cast fails with
        // any other host.
        val mActivity = getActivity() as BaseActivity
        // The code sends the opposite of the current state: is_top 0 sends "1" and shows "置顶成功",
        // and any other value, such as 1, sends "2" and shows "取消置顶成功".
        val isTop = if (data.is_top == 0) "1" else "2"
        val params = "${data.ugc_id}"
        mActivity.httpRequest(
            mActivity.apiStores.updateTop(params, isTop),
            {
                // 发布刷新事件
                EventBus.getDefault().post(RefreshEvent())
                if (isTop == "1") {
                    ToastUtils.show(mActivity, "置顶成功")
                } else {
                    ToastUtils.show(mActivity, "取消置顶成功")
                }
            },
            {}
        )
    }

    /**
     * Both tracking calls run before the delete request, so the click is recorded even when the
     * request fails.
     */
    internal fun deleteUgc(data: NewsBean.Dynamic_data) {
        // UGC内容删除点击埋点
        EventTracker.track(
            "click",
            "ugcDeleteClick",
            "内容删除的点击",
            null,
            "专栏文章",
            data.ugc_id.toString(),
            null
        )

        // 埋点上报
        val context = MyApp.instance().applicationContext
        // The same click is reported a second time through the map-based API, using the
        // application context rather than the activity.
        EventTracker.trackEvent(
            context,
            "ugcDeleteClick",
            mapOf(
                "event_type" to "专栏文章",
                "event_ext" to data.ugc_id.toString()
            )
        )
        val mActivity = getActivity() as BaseActivity
        val params = "${data.ugc_id}"
        mActivity.httpRequest(
            mActivity.apiStores.deleteUGC(params),
            {
                // The row is removed only after the server confirms, and only when an adapter was
                // supplied.
                adapter?.remove(data)
                ToastUtils.show(mActivity, "删除成功")
            },
            {}
        )
    }

    internal fun shareUgc(data: NewsBean.Dynamic_data) {
        // UGC内容分享点击埋点
        val eventSource = if (fromDetailPage) "UGC详情页" else "动态列表"
        EventTracker.track(
            "click",
            "ugcShareClick",
            "分享的点击",
            eventSource,
            "专栏文章",
            data.ugc_id.toString(),
            data.articles?.user_id.toString()
        )

        // 埋点上报
        val context = MyApp.instance().applicationContext
        EventTracker.trackEvent(
            context,
            "ugcShareClick",
            mapOf(
                "event_source" to eventSource,
                "event_type" to "专栏文章",
                "event_ext" to data.ugc_id.toString(),
                "event_id" to data.articles?.user_id.toString()
            )
        )
        // Copy link is the only callback that does real work; the three WeChat callbacks only show
        // a toast, and onSaveCard does nothing.
        ShareUtils.DialogHelper.showShareDialog(
            this@DynamicNewsViewHolder.context,
            object : ShareUtils.SharePlatformCallback {
                override fun onWechatFriend() {
                    ToastUtils.show(itemView.context, "待开通")
                }

                override fun onWechatWorkFriend() {
                    ToastUtils.show(itemView.context, "待开通")
                }

                override fun onWechatMoments() {
                    ToastUtils.show(itemView.context, "待开通")
                }

                override fun onSaveCard() {
                }

                override fun onCopyLink() {
                    // A null share_link copies an empty string.
                    ShareUtils.copyToClipboard(context, data.share_link ?: "")
                }
            })
    }

    /**
     * isFollowed "1" follows and "2" unfollows; any other value records no event but still sends
     * the request.
     */
    internal fun updateFollow(view: AppCompatTextView, userId: String, isFollowed: String) {
        // 根据关注状态记录不同的埋点事件
        when (isFollowed) {
            "1" -> {
                // 关注埋点
                EventTracker.track(
                    "click",
                    "followClick",
                    "关注的点击",
                    "话题详情页",
                    null,
                    null,
                    userId
                )

                // 埋点上报
                val context = MyApp.instance().applicationContext
                EventTracker.trackEvent(
                    context,
                    "followClick",
                    mapOf(
                        "event_source" to "话题详情页",
                        "event_id" to userId
                    )
                )
            }
            "2" -> {
                // 取消关注埋点
                EventTracker.track(
                    "click",
                    "unfollowClick",
                    "取消关注的点击",
                    null,
                    null,
                    null,
                    userId
                )

                // 埋点上报
                val context = MyApp.instance().applicationContext
                EventTracker.trackEvent(
                    context,
                    "unfollowClick",
                    mapOf(
                        "event_id" to userId
                    )
                )
            }
        }

        val mActivity = getActivity() as BaseActivity
        mActivity.httpRequest(
            mActivity.apiStores.updateFollower(userId, isFollowed),
            {
                // Following hides the button, but unfollowing only shows a toast and does not show
                // the button again.
                if (isFollowed == "1") {
                    ToastUtils.show(mActivity, "关注成功")
                    view.visibility = View.GONE
                } else {
                    ToastUtils.show(mActivity, "已取消关注")
                }
            },
            {},
            {}
        )
    }
    
    /**
     * Every view state is set on both branches, so a recycled row keeps nothing from its previous
     * item. The one exception is the tag adapter, which is left unchanged when tags is null.
     */
    fun bindData(data: NewsBean.Dynamic_data, isSelfView: Boolean, fromDetailPage: Boolean) {
        this.fromDetailPage = fromDetailPage
        itemView.findViewById<TextView>(R.id.tv_username).text = data.nickname
        itemView.findViewById<TextView>(R.id.tv_title).text = data.articles?.title.toString()
        itemView.findViewById<TextView>(R.id.tv_create_at).text = data.create_at
        // Any non-zero is_top shows the pinned badge, not only 1.
        itemView.findViewById<TextView>(R.id.tv_is_top).visibility = if (data.is_top == 0) View.GONE else View.VISIBLE
        Glide.with(itemView.context).load(data.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(itemView.findViewById<ImageView>(R.id.iv_header))
        // A null or empty cover hides the image; both branches give the title the same gravity.
        if (data.articles?.cover?.isNotEmpty() == true) {
            itemView.findViewById<RoundImageView>(R.id.iv_content).visibility = View.VISIBLE
            Glide.with(itemView.context).load(data.articles?.cover).into(itemView.findViewById<RoundImageView>(R.id.iv_content))
            itemView.findViewById<TextView>(R.id.tv_title).gravity = Gravity.CENTER_VERTICAL
        } else {
            itemView.findViewById<RoundImageView>(R.id.iv_content).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_title).gravity = Gravity.CENTER_VERTICAL
        }
        // An empty tag list still gets an adapter below but stays hidden; a null list keeps the
        // old adapter, which stays hidden too.
        itemView.findViewById<TagFlowLayout>(R.id.tagsFL).visibility = if (data.tags.isNullOrEmpty()) View.GONE else View.VISIBLE
        
        // 设置标签
        if (data.tags != null) {
            itemView.findViewById<TagFlowLayout>(R.id.tagsFL).adapter = AppUtils.createTagAdapter(this@DynamicNewsViewHolder.context, data.tags!!)
        }
        itemView.findViewById<TagFlowLayout>(R.id.tagsFL).setOnTagClickListener(TagClickListener(this, data, fromDetailPage, isSelfView))
        
        // 设置评论点击事件
        itemView.findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener(ArticleClickListener(this, data, fromDetailPage, isSelfView))
        // A zero count shows the label text in place of the number, for example 0 comments shows
        // "评论" and 5 shows "5".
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
        // 未点赞 / 已点赞图标
        if (data.had_like == 0) {
            itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.happy)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.happy_on)
        }
        itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(LikeClickListener(itemView, this, data, fromDetailPage, isSelfView))
        // Sharing is shown only when privacy is not 4 and status is 6 or 7: privacy 2 with status
        // 6 shows it, and privacy 4 with status 6 hides it.
        var isVisible = false
        if (data.privacy != 4) {
            // status 为 6 或 7 时显示分享
            isVisible = data.status == 6 || data.status == 7
        }
        // Only the icon and the text are hidden, while ll_share keeps its click listener whatever
        // the visibility.
        itemView.findViewById<ImageView>(R.id.iv_share).visibility =
            if (isVisible) View.VISIBLE
            else View.GONE
        itemView.findViewById<TextView>(R.id.tv_share).visibility =
            if (isVisible) View.VISIBLE
            else View.GONE
        if (data.share_num == 0) {
            itemView.findViewById<TextView>(R.id.tv_share).text = "分享"
        } else {
            // Non-zero share counts go through AppUtils.formatCount, unlike the comment and like
            // counts, which are shown as raw numbers.
            itemView.findViewById<TextView>(R.id.tv_share).text = AppUtils.formatCount(data.share_num)
        }
        itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(UgcDetailClickListener(this, data, fromDetailPage, isSelfView))
        
        // 显示/隐藏更多按钮
        itemView.findViewById<ImageView>(R.id.iv_point).visibility =
            if (isSelfView) View.VISIBLE
            else View.GONE
        
        // 更多按钮点击
        itemView.findViewById<ImageView>(R.id.iv_point).setOnClickListener(MorePointClickListener(itemView, this, data, fromDetailPage, isSelfView))
        
        // item 点击
        itemView.setOnClickListener(ArticleDetailClickListener(this, data, fromDetailPage, isSelfView))

        // 关注按钮显示逻辑：在详情页且不是自己且未关注
        val shouldShowFollow = fromDetailPage && data.is_self == 0 && data.is_fans == 0
        // The follow button is shown only on the detail page, for another user's post that the
        // viewer does not yet follow.
        itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility = if (shouldShowFollow) View.VISIBLE else View.GONE
        itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).setOnClickListener(FollowClickListener(itemView, this, data, fromDetailPage, isSelfView))
    }
}
