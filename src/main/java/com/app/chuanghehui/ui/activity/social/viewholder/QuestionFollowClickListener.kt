/*
 * Follows a question's author when clicked, through QuestionViewHolder.updateFollow, always
 * passing "1".
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean

internal class QuestionFollowClickListener(
    private val itemView: View,
    private val owner: QuestionViewHolder,
    private val data: NewsBean.Dynamic_data?,
    private val fromDetailPage: Boolean,
    private val showPointButton: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null data or questions object sends the text "null" as the user id.
        owner.updateFollow(itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed), data?.questions?.user_id.toString(), "1")
    }
}
