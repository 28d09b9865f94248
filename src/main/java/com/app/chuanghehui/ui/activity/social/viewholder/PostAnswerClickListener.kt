/*
 * Opens PostAnswerActivity with a "question" extra, a QuestionBase built from the item's question
 * title and id; when questions is null, both values are null. The activity starts on every tap
 * with no guard, and detailPage and showPoint are unused.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.QuestionBase
import com.app.chuanghehui.ui.activity.social.PostAnswerActivity
import org.jetbrains.anko.startActivity

internal class PostAnswerClickListener(
    private val holder: QuestionViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.activity.startActivity<PostAnswerActivity>(
            "question" to QuestionBase(
                dynamicData.questions?.title,
                dynamicData.questions?.id
            )
        )
    }
}
