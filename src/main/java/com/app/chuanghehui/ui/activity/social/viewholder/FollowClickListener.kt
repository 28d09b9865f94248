/*
 * On click, asks the holder to update the follow state of the post's author. It passes the
 * follow-status text view found inside the row's root view, along with "1".
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.NewsBean

internal class FollowClickListener(val rootView: View, val holder: DynamicNewsViewHolder, val dynamicData: NewsBean.Dynamic_data?, val fromDetailPage: Boolean, val isSelfView: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        val textview = rootView.findViewById<AppCompatTextView>(R.id.tv_fellowed)
        holder.updateFollow(textview, dynamicData?.articles?.user_id.toString(), "1")
    }
}
