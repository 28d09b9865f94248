/*
 * Binds one social feed entry (a NewsBean.Dynamic_data) to a recycled item view, and holds the
 * internal actions that delete, pin, follow and share it. bind fills in the text, images, counts
 * and visibility, then attaches new click listeners, each given this holder, the data and the two
 * flags. The only state kept between calls is isUgcPage, which bind writes and shareContent reads,
 * so bind must run before a share. Every network action casts getActivity() to BaseActivity and
 * sends its request through that activity's httpRequest and apiStores.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.annotation.SuppressLint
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
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.event.RefreshEvent
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.RichText
import com.app.chuanghehui.model.ShareNewsBean
import com.app.chuanghehui.ui.activity.social.compnent.HomePageNewsPopupComponent
import com.app.chuanghehui.ui.view.ExpandableTextView
import com.app.chuanghehui.ui.view.roundimage.RoundImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.EventBus

/**
 * adapter may be null; it is used only to remove an item after a delete succeeds.
 */
class SocialNewsViewHolder(
    val adapter: NewsAdapter?,
    itemView: View
) : BaseViewHolder(itemView) {
    var popupComponent: HomePageNewsPopupComponent? = null


    /**
     * Copied from the last bind call, so shareContent reports the source of the page the row was
     * last bound for.
     */
    private var isUgcPage = false

    /**
     * Suppresses the lint warning for text built by concatenation, such as the teacher line and
     * the count strings.
     */
    @SuppressLint("SetTextI18n")
    fun bind(data: NewsBean.Dynamic_data, showPoint: Boolean, isUgcPage: Boolean) {
        // Listeners are rebuilt on every bind, so each view's click target always matches the
        // current data and not a recycled row's.
        this.isUgcPage = isUgcPage
        // 用户信息
        itemView.findViewById<TextView>(R.id.tv_username).text = data.nickname
        // 内容
        // 创建时间

        itemView.findViewById<ExpandableTextView>(R.id.tv_content).text =
            data.exercise?.subject_content
        itemView.findViewById<TextView>(R.id.tv_create_at).text =
            data.create_at
        itemView.findViewById<TextView>(R.id.tv_question).text = data.exercise?.subject_title
        itemView.findViewById<TextView>(R.id.tv_question).setOnClickListener(
            ExerciseClickListener(
                this,
                data,
                showPoint,
                isUgcPage
            )
        )
        // 课程信息
        data.exercise?.let {
            itemView.findViewById<TextView>(R.id.tv_lesson_name).text = it.class_info?.course_name
            val teacherName = it.class_info?.teacher_name
            val teacherTitle = it.class_info?.teacher_title
            val teacherDescTxt = itemView.findViewById<TextView>(R.id.tv_teacher_desc)
            // Uses the separator only when both parts are present. Name "N" with title "P" gives
            // "N | P". Name "N" with a null title gives "N". If both are missing, the text is set
            // to an empty string.
            if (!teacherName.isNullOrEmpty() && !teacherTitle.isNullOrEmpty()) {
                teacherDescTxt.text = "$teacherName | $teacherTitle"
            } else {
                teacherDescTxt.text = teacherName.orEmpty() + teacherTitle.orEmpty()
            }
        }
        // exercise itself is not checked here: a null exercise or a null class_info both hide the
        // course row. The row is then never shown with the stale course text from a recycled item.
        if (data.exercise?.class_info == null) {
            itemView.findViewById<LinearLayout>(R.id.ll_lession).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_lession).visibility = View.VISIBLE
        }
        itemView.findViewById<LinearLayout>(R.id.ll_lession).setOnClickListener(
            ExerciseClickListener(
                this,
                data,
                showPoint,
                isUgcPage
            )
        )
        // 是否置顶
        itemView.findViewById<TextView>(R.id.tv_is_top).visibility =
            if (data.is_top == 0) View.GONE else View.VISIBLE
        // 用户头像
        Glide.with(itemView.context).load(data.avatar).apply(RequestOptions.circleCropTransform())
            .into(itemView.findViewById<ImageView>(R.id.iv_header))
        // A null cover is still passed to Glide, so the view for the row being recycled is
        // overwritten rather than keeping the previous image.
        Glide.with(itemView.context).load(data.exercise?.class_info?.cover)
            .into(itemView.findViewById<RoundImageView>(R.id.tv_author_header))
        // 评论
        itemView.findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener(
            ExerciseClickListener(
                this,
                data,
                showPoint,
                isUgcPage
            )
        )
        itemView.findViewById<ExpandableTextView>(R.id.tv_content).setOnClickListener(
            ExerciseClickListener(
                this,
                data,
                showPoint,
                isUgcPage
            )
        )

        // Zero shows the fixed "comment" label instead of the digit. For example, 12 shows "12".
        if (data.comments_num != 0) {
            itemView.findViewById<TextView>(R.id.tv_comment).text = "${data.comments_num}"
        } else {
            itemView.findViewById<TextView>(R.id.tv_comment).text = "评论"
        }
        // Like count mirrors the comment rule: zero shows the "like" label, any other value shows
        // the raw number.
        if (data.likes_num == 0) {
            itemView.findViewById<TextView>(R.id.tv_like).text = "点赞"
        } else {
            itemView.findViewById<TextView>(R.id.tv_like).text = "${data.likes_num}"
        }
        // Any had_like value other than 0 counts as liked and shows the highlighted icon.
        if (data.had_like == 0) {
            itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.happy)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.happy_on)
        }
        // 点赞
        itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(
            ExerciseLikeClickListener(
                itemView,
                this@SocialNewsViewHolder,
                data,
                showPoint,
                isUgcPage
            )
        )

        // 分享
        if (data.privacy == 4) {
            // privacy is checked first, so privacy 4 hides sharing even when status is 6 or 7. For
            // example, privacy 4 with status 6 is hidden, and privacy 1 with status 7 is shown.
            itemView.findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_share).visibility = View.GONE
        } else if (data.status == 6 || data.status == 7) {
            itemView.findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_share).visibility = View.GONE

        }
        // Unlike the comment and like counts, a nonzero share count goes through
        // AppUtils.formatCount rather than being shown as a raw number.
        if (data.share_num == 0) {
            itemView.findViewById<TextView>(R.id.tv_share).text = "分享"
        } else {
            itemView.findViewById<TextView>(R.id.tv_share).text =
                AppUtils.formatCount(data.share_num)
        }

        itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(
            ShareClickListener(
                this,
                data,
                showPoint,
                isUgcPage
            )
        )

        if (showPoint) {
            itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(R.id.iv_point)
            .setOnClickListener(
                PointPopupClickListener(
                    itemView,
                    this@SocialNewsViewHolder,
                    data,
                    showPoint,
                    isUgcPage
                )
            )


        // The whole row also opens the same exercise listener as the question, content, course and
        // comment areas.
        itemView.setOnClickListener(ExerciseClickListener(this, data, showPoint, isUgcPage))
        // The follow button appears only on the UGC page, for another user's post that the viewer
        // does not follow yet. For example, isUgcPage true, is_self 0 and is_fans 1 keeps it
        // hidden.
        if (isUgcPage && data.is_self == 0) {
            if (data.is_fans == 0) {
                itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility = View.GONE
            }
        } else {

            itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed).visibility = View.GONE
        }
        itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed)
            .setOnClickListener(ExerciseFollowClickListener(itemView, this, data, showPoint, isUgcPage))

    }

    /**
     * Tracks the delete twice, through EventTracker.track and through trackEvent with the
     * application context, before the request is sent. On success, the item is removed through the
     * adapter if one was given, and the toast still shows when it is null.
     */
    internal fun deleteUgc(data: NewsBean.Dynamic_data) {
        EventTracker.track(
            "click",
            event = "ugcDeleteClick",
            eventExt = data.ugc_id.toString(),
            desc = "内容删除的点击",
            eventType = "观点"
        )
        EventTracker.trackEvent(
            MyApp.instance().applicationContext,
            "ugcDeleteClick",
            mapOf("event_type" to "观点", "event_ext" to data.ugc_id.toString())
        )
        (getActivity() as BaseActivity).httpRequest(
            observable = (getActivity() as BaseActivity).apiStores.deleteUGC(data.ugc_id.toString()),
            success = {
                adapter?.remove(data)
                ToastUtils.show(getActivity(), "删除成功")
            },
            fail = {

            })

    }


    /**
     * Flag comes from the current is_top: 0 sends "1", and any other value sends "2". On success,
     * data.is_top is not changed here; a RefreshEvent is posted on the default EventBus instead.
     */
    internal fun updateTop(data: NewsBean.Dynamic_data) {
        // 1 置顶，2 取消置顶
        val flag = if (data.is_top == 0) "1" else "2"
        (getActivity() as BaseActivity).httpRequest(
            observable = (getActivity() as BaseActivity).apiStores.updateTop(data.ugc_id.toString(), flag),
            success = {
                EventBus.getDefault().post(RefreshEvent())
                if (flag == "1") {
                    ToastUtils.show(getActivity(), "置顶成功")
                } else {
                    ToastUtils.show(getActivity(), "取消置顶成功")
                }
            },
            fail = {

            })
    }


    /**
     * flag: 1 关注，2 取消关注
     */
    internal fun updateFollow(view: AppCompatTextView, targetId: String, flag: String) {
        // Only "1" and "2" are tracked. Any other flag is not tracked, but the request is still
        // sent with it.
        if (flag == "1") {
            EventTracker.track(
                "click",
                event = "followClick",
                desc = "关注的点击",
                source = "话题详情页",
                eventId = targetId
            )
            EventTracker.trackEvent(
                MyApp.instance().applicationContext,
                "followClick",
                mapOf("event_source" to "话题详情页", "event_id" to targetId)
            )
        } else if (flag == "2") {
            EventTracker.track(
                "click",
                event = "unfollowClick",
                desc = "取消关注的点击",
                eventId = targetId
            )
            EventTracker.trackEvent(
                MyApp.instance().applicationContext,
                "unfollowClick",
                mapOf("event_id" to targetId)
            )
        }
        (getActivity() as BaseActivity).httpRequest(
            observable = (getActivity() as BaseActivity).apiStores.updateFollower(
                targetId,
                flag
            ),
            success = {
                if (flag == "1") {
                    // Only a follow hides the passed button. Any other flag shows the unfollow
                    // toast and leaves the button as it is.
                    ToastUtils.show(getActivity() as BaseActivity, "关注成功")
                    view.visibility = View.GONE
                } else {
                    ToastUtils.show(getActivity() as BaseActivity, "已取消关注")
                }
            }, fail = {

            }, complete = {

            })
    }

    /**
     * Nothing happens when exercise is null: there is no tracking and no dialog.
     */
    internal fun shareContent(dynamic: NewsBean.Dynamic_data) {
        dynamic.exercise?.let {
            // Source text depends on the isUgcPage value stored by the last bind.
            val source = if (isUgcPage) {
                "UGC详情页"
            } else {
                "动态列表"
            }
            EventTracker.track(
                "click",
                event = "ugcShareClick",
                desc = "分享的点击",
                eventExt = dynamic.ugc_id.toString(),
                eventType = "观点",
                eventId = it.user_id.toString(),
                source = source
            )


            EventTracker.trackEvent(
                MyApp.instance().applicationContext,
                "ugcShareClick",
                mapOf(
                    "event_source" to source,
                    "event_type" to "观点",
                    "event_ext" to dynamic.ugc_id.toString(),
                    "event_id" to it.user_id.toString()
                )
            )
            (getContext()).let {
                // The share card takes its user and post fields from the dynamic and its course
                // fields from class_info, and its num field carries comments_num. ShareListener is
                // handed this holder and the same dynamic.
                DialogHelper.showShareDialog(
                    it,
                    ShareNewsBean(
                        username = dynamic.nickname,
                        avatar = dynamic.avatar,
                        tags = dynamic.tags,
                        content_2 = dynamic.exercise!!.content,
                        content = RichText(dynamic.exercise?.subject_content),
                        lessonImage = dynamic.exercise?.class_info?.cover,
                        lessontitle = dynamic.exercise?.class_info?.course_name,
                        author = dynamic.exercise?.class_info?.teacher_name,
                        desc = dynamic.exercise?.class_info?.teacher_title,
                        share_url = dynamic.share_url,
                        num = dynamic.comments_num
                    ),
                    ShareListener(this, dynamic)
                )
            }
        }
    }


}
