/*
 * Click handler that opens ExerciseDetailActivity for the tapped exercise item and passes its
 * identifiers as string extras.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ExerciseDetailActivity
import org.jetbrains.anko.startActivity

class ExerciseClickListener(
    private val holder: SocialNewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val showPoint: Boolean,
    private val isUgcPage: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // All three extras are strings. If exercise is null, user_id is sent as the text "null",
        // because toString is called on the nullable result.
        holder.activity.startActivity<ExerciseDetailActivity>(
            "user_id" to dynamicData.exercise?.user_id.toString(),
            "ugc_id" to dynamicData.ugc_id.toString(),
            "object_type" to dynamicData.object_type.toString()
        )


    }
}
