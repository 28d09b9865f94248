/*
 * Binds a question row. After bindCommon sets the shared author and count views, each tappable
 * area gets its own listener object, which holds this holder, the row's data and both flags.
 * onDynamicClick opens QuestionDetailActivity with the question author's id, the ugc id and the
 * object type as string extras.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.NewsAdapter
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.QuestionDetailActivity
import org.jetbrains.anko.startActivity

/**
 * A question row: the question, how many answered it, and the button to answer it.
 */
class QuestionViewHolder(adapter: NewsAdapter?, itemView: View) : NewsItemHolder(adapter, itemView) {
    fun bind(data: NewsBean.Dynamic_data, showPoint: Boolean, detailPage: Boolean) {
        bindCommon(data, showPoint, detailPage)
        itemView.findViewById<TextView>(R.id.tv_title).text = data.questions?.title
        itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener(QuestionDetailClickListener(this, data, detailPage, showPoint))
        // A missing questions object or a null answer_num shows as "0个回答".
        itemView.findViewById<TextView>(R.id.tv_answer_num).text = "${data.questions?.answer_num ?: 0}个回答"
        itemView.findViewById<View>(R.id.tv_answer).setOnClickListener(PostAnswerClickListener(this, data, detailPage, showPoint))
        itemView.findViewById<View>(R.id.ll_comment).setOnClickListener(QuestionDetailAltClickListener(this, data, detailPage, showPoint))
        itemView.findViewById<View>(R.id.ll_like).setOnClickListener(QuestionLikeClickListener(itemView, this, data, detailPage, showPoint))
        // This MorePopupClickListener is the object that QuestionMenuItemListener reads holder and
        // dynamicData from when a menu choice arrives.
        itemView.findViewById<View>(R.id.iv_point).setOnClickListener(MorePopupClickListener(itemView, this, data, detailPage, showPoint))
        itemView.findViewById<View>(R.id.tv_fellowed).setOnClickListener(QuestionFollowClickListener(itemView, this, data, detailPage, showPoint))
        // Set on the whole row. The title, answer, comment, like, more and follow views have their
        // own listeners, so their taps are handled there instead.
        itemView.setOnClickListener(DynamicActionClickListener(this, data, detailPage, showPoint))
    }

    /** Opens the question with its answers. */
    fun onDynamicClick(data: NewsBean.Dynamic_data) = activity.startActivity<QuestionDetailActivity>(
        "user_id" to data.questions?.user_id.toString(), "ugc_id" to data.ugc_id.toString(), "object_type" to data.object_type.toString()
    )
}
