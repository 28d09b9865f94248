/*
 * Click handler that asks the SocialNewsViewHolder to update the follow state of the exercise
 * author, using the item's tv_fellowed text view.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean

class ExerciseFollowClickListener(
    private val itemView: View,
    private val holder: SocialNewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val showPoint: Boolean,
    private val isUgcPage: Boolean,
) : View.OnClickListener {
    /**
     * The third argument is always "1". A null exercise sends the user id as the text "null".
     */
    override fun onClick(view: View?) =
        holder.updateFollow(
            itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed),
            dynamicData?.exercise?.user_id.toString(),
            "1"
        )
}
