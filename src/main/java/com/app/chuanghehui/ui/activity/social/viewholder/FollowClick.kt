/*
 * On tap, finds the follow label inside rootView and asks the holder to update following for the
 * answer's author, always passing "1" as the third argument.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean

internal class FollowClick(
    private val rootView: View,
    private val holder: AnswerViewHolder,
    private val dynamicData: NewsBean.Dynamic_data?,
    private val fromUgcDetail: Boolean, //是否在ugc详情界面点击的
    private val showPoint: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        rootView.findViewById<AppCompatTextView>(R.id.tv_fellowed).let { followView ->
            val userId = dynamicData?.answers?.user_id
            // If dynamicData or answers is null, userId is null and toString turns it into the
            // text "null".
            holder.updateFollow(followView, userId.toString(), "1")
        }
    }

}
