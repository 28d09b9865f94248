/*
 * Binds a viewpoint row on top of NewsItemHolder's shared views, and gives each tappable area a
 * listener that keeps the row's data and flags. detailPage and showPoint are also stored on the
 * holder because showMoreAction runs outside bind and needs the flags from the last bind. The
 * share button calls share directly, and the follow button calls updateFollow with the viewpoint
 * author's id.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.RichText
import com.app.chuanghehui.model.ShareNewsBean
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * A viewpoint row: the viewpoint, its topics, and the course it is on, which opens that course.
 */
class NewsViewHolder(adapter: NewsAdapter?, itemView: View) : NewsItemHolder(adapter, itemView) {
    /**
     * Both are copied from the latest bind and stay false until bind first runs.
     */
    private var detailPage = false
    private var showPoint = false

    fun bind(data: NewsBean.Dynamic_data, showPoint: Boolean, detailPage: Boolean) {
        this.detailPage = detailPage
        this.showPoint = showPoint
        bindCommon(data, showPoint, detailPage)
        itemView.findViewById<TextView>(R.id.tv_content).text = data.viewpoints?.content
        itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener(ViewPointDetailClick(this, data, detailPage, showPoint))
        itemView.findViewById<TextView>(R.id.tv_lesson_name).text = data.viewpoints?.class_info?.course_name
        // The course strip is hidden when class_info is null. Its name is still set first, from a
        // value that may be null.
        itemView.findViewById<View>(R.id.ll_lession).visibility = if (data.viewpoints?.class_info == null) View.GONE else View.VISIBLE
        itemView.findViewById<View>(R.id.ll_lession).setOnClickListener(ViewPointJumpListener(this, data, detailPage, showPoint))
        val tags = itemView.findViewById<TagFlowLayout>(R.id.tagsFL)
        // A null list and an empty list both hide the layout. Only a non-null list replaces the
        // tag adapter, so a null list keeps the adapter from the row this view showed before, but
        // hidden.
        tags.visibility = if (data.tags.isNullOrEmpty()) View.GONE else View.VISIBLE
        data.tags?.let { tags.adapter = AppUtils.createTagAdapter(context, it) }
        tags.setOnTagClickListener(ViewPointTagClickListener(this, data, detailPage, showPoint))
        itemView.findViewById<View>(R.id.ll_comment).setOnClickListener(ViewPointDetailClickListener(this, data, detailPage, showPoint))
        itemView.findViewById<View>(R.id.ll_like).setOnClickListener(ViewPointLikeClickListener(itemView, this, data, detailPage, showPoint))
        itemView.findViewById<View>(R.id.ll_share).setOnClickListener { share(data) }
        itemView.findViewById<View>(R.id.iv_point).setOnClickListener(MoreActionClick(this, data, detailPage, showPoint))
        // The cast matches the AppCompatTextView type NewsItemHolder uses for tv_fellowed. If
        // viewpoints is null, the id sent is "null".
        itemView.findViewById<View>(R.id.tv_fellowed).setOnClickListener { updateFollow(it as androidx.appcompat.widget.AppCompatTextView, data.viewpoints?.user_id.toString(), "1") }
    }

    /**
     * Opens the more menu for data as if the more button had been tapped, using the flags from the
     * last bind.
     */
    fun showMoreAction(data: NewsBean.Dynamic_data) = MorePopupClick(itemView, this, data, detailPage, showPoint).onClick(itemView)

    /** The viewpoint's share card. */
    fun share(data: NewsBean.Dynamic_data) = DialogHelper.showShareDialog(
        context,
        ShareNewsBean(username = data.nickname, avatar = data.avatar, tags = data.tags, content = RichText(data.viewpoints?.content),
            lessonImage = data.viewpoints?.class_info?.cover, lessontitle = data.viewpoints?.class_info?.course_name, share_url = data.share_url),
        ViewPointShareResultCallback(this, data)
    )
}
