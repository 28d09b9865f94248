/*
 * Binds one answer row on top of NewsItemHolder's shared author and count views. Each tappable
 * area then gets its own listener object, which keeps this holder, the row's data and the two
 * flags. bind must run for a row before its taps are handled, because the listeners capture the
 * data of that row.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.ShareNewsBean

/**
 * An answer row: the question it answers, which opens the question, and the answer, which opens
 * the answer with its comments.
 */
class AnswerViewHolder(adapter: NewsAdapter?, itemView: View) : NewsItemHolder(adapter, itemView) {
    fun bind(data: NewsBean.Dynamic_data, showPoint: Boolean, detailPage: Boolean) {
        bindCommon(data, showPoint, detailPage)
        itemView.findViewById<TextView>(R.id.tv_question).text = data.answers?.question_title
        itemView.findViewById<View>(R.id.tv_question).setOnClickListener(QuestionCollectionClick(this, data, detailPage, showPoint))
        itemView.findViewById<TextView>(R.id.tv_content).text = data.answers?.content
        itemView.findViewById<View>(R.id.tv_content).setOnClickListener(AnswerContentClick(this, data, detailPage, showPoint))
        itemView.findViewById<View>(R.id.ll_share).setOnClickListener(AnswerShareClickListener(this, data, showPoint, detailPage))
        // This PopupMenuClickListener is the parent that AnswerMenuItemListener reads holder and
        // dynamicData from when a menu choice arrives.
        itemView.findViewById<View>(R.id.iv_point).setOnClickListener(PopupMenuClickListener(itemView, this, data, showPoint, detailPage))
        itemView.findViewById<View>(R.id.tv_fellowed).setOnClickListener(FollowClick(itemView, this, data, detailPage, showPoint))
        // Set on the whole row. The question, content, share, more and follow views have their own
        // listeners, so taps on them are handled there and not here.
        itemView.setOnClickListener(AnswerDetailClick(this, data, detailPage, showPoint))
    }

    /** The question's share card, with how many took part. */
    fun share(data: NewsBean.Dynamic_data) = DialogHelper.showQuestionShareDialog(
        context,
        ShareNewsBean(username = data.nickname, content_2 = data.answers?.question_title, share_url = data.share_url, num = data.comments_num),
        ShareResultCallback(this, data)
    )
}
