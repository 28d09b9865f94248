/*
 * Passes a tap on a feed item to the holder's shareUgc with that item's data. The two flag fields
 * play no part in the result.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean

internal class UgcDetailClickListener(
        private val holder: DynamicNewsViewHolder,
        private val dynamicData: NewsBean.Dynamic_data,
        private val isUgcPage: Boolean,
        private val showPoint: Boolean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.shareUgc(dynamicData)
    }
}
