package com.app.chuanghehui.ui.activity.social.adapter

import android.view.View
import com.app.chuanghehui.model.QuestionListAnswerBean.AnswerListBean.WonderfulCommentBean

/** The like icon of a comment row: hands the comment to the row's header callback. */
class LikeClickListener(
    private val itemView: View,
    private val holder: QuestionCommentAdapter.CommentViewHolder,
    private val item: WonderfulCommentBean,
    private val onHeaderItemClick: (WonderfulCommentBean) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) = onHeaderItemClick(item)
}

/** The avatar of a comment row: hands the comment to the row's header callback. */
class HeaderClickListener(
    private val holder: QuestionCommentAdapter.CommentViewHolder,
    private val item: WonderfulCommentBean,
    private val onHeaderItemClick: (WonderfulCommentBean) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) = onHeaderItemClick(item)
}

/** The rest of a comment row: hands the comment to the comment callback. */
class CommentClickListener(private val onCommentItemClick: (WonderfulCommentBean) -> Unit, private val item: WonderfulCommentBean) : View.OnClickListener {
    override fun onClick(v: View?) = onCommentItemClick(item)
}
