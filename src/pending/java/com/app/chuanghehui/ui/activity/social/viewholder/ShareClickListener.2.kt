package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

internal class ShareClickListener(
    private val owner: PopupHelper,
    private val data: NewsBean.Dynamic_data,
    private val showPoint: Boolean,
    private val detailPage: Boolean
) : View.OnClickListener {
    /**
     * Forwards the click to owner.share with the item this listener holds.
     */
    override fun onClick(v: View) {
        owner.share(data)
    }
}
