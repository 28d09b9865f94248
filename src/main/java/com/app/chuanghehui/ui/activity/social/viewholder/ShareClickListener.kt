/*
 * Holds two click listeners that forward a share tap to their view holder, each passing the
 * dynamic it was built with. ShareClickListener calls SocialNewsViewHolder.shareContent, and
 * AnswerShareClickListener calls AnswerViewHolder.share.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

/** 分享点击 */
internal class ShareClickListener internal constructor(
        private val holder: SocialNewsViewHolder,
        private val dynamicData: NewsBean.Dynamic_data,
        private val showPoint: Boolean,
        private val isUgcPage: Boolean) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.shareContent(dynamicData)
    }


}

internal class AnswerShareClickListener(
    private val owner: AnswerViewHolder,
    private val data: NewsBean.Dynamic_data,
    private val showPoint: Boolean,
    private val detailPage: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.share(data)
    }
}
