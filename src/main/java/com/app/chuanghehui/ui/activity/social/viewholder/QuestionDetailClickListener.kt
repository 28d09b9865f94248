/*
 * Records a topicPageView event twice, once through EventTracker.track and once through trackEvent
 * with the application context, then opens QuestionDetailActivity for the item; detailPage and
 * showPoint are not read.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.QuestionDetailActivity
import org.jetbrains.anko.startActivity

internal class QuestionDetailClickListener(
    private val holder: QuestionViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val detailPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The first call takes positional labels. A null questions gives the literal string "null"
        // as the last argument, because toString() on a null value returns "null".
        EventTracker.track(
            "click"
            , "topicPageView"
            , "集合页的访问"
            , "动态列表"
            , "问题回答集合页"
            , dynamicData.ugc_id.toString()
            , dynamicData.questions?.user_id.toString()
        )

        // The map repeats the same source, type, ugc_id and user_id under named keys.
        EventTracker.trackEvent(
            MyApp.instance().applicationContext
            , "topicPageView",
            mapOf(
                "event_source" to "动态列表",
                "event_type" to "问题回答集合页",
                "event_ext" to dynamicData.ugc_id.toString(),
                "event_id" to dynamicData.questions?.user_id.toString()
            )
        )
        // The extras are passed as strings, with ugc_id and object_type converted by toString().
        holder.activity.startActivity<QuestionDetailActivity>(
            "user_id" to dynamicData.questions?.user_id.toString(),
            "ugc_id" to dynamicData.ugc_id.toString(),
            "object_type" to dynamicData.object_type.toString()
        )
    }
}
