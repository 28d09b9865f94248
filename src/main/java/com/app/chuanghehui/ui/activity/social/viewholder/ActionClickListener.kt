/*
 * Click handler that passes the bound dynamic item to the SocialDynamicViewHolder's share method
 * whenever the view is tapped.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

class ActionClickListener(
    private val holder: SocialDynamicViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.share(dynamicData)
    }
}
