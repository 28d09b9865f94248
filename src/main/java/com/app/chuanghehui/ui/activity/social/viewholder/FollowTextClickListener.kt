/*
 * Handles a tap on the follow label by asking the holder to follow the article's recommending
 * author.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean

/** Follows the recommending author of the row's article. */
class FollowTextClickListener(
    private val itemView: View,
    private val holder: SocialDynamicViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean,
) : View.OnClickListener {
    /**
     * Always sends "1" (follow). If third_articles is null, the id sent is the string "null".
     */
    override fun onClick(view: View?) =
        holder.toggleFollow(itemView.findViewById<AppCompatTextView>(R.id.tv_fellowed), dynamicData.third_articles?.user_id.toString(), "1")
}
