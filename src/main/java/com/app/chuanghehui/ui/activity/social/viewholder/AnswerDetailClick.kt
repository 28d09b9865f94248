/*
 * Reacts to a tap on an answer's detail area the same way as the content click: two tracker calls
 * record one view of the item, then AnswerDetailActivity opens. The event ids and the launch
 * extras come from the same dynamicData fields.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.AnswerDetailActivity
import org.jetbrains.anko.startActivity

internal class AnswerDetailClick(
    private val holder: AnswerViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val fromUgcDetail: Boolean, //是否在ugc详情界面点击的
    private val showPoint: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only fromUgcDetail selects the source label; the other event fields are fixed or read
        // from dynamicData.
        val eventSource = if (fromUgcDetail) "UGC详情页" else "动态列表"
        EventTracker.track(
            "click",
            "ugcContentPageView",
            "内容的访问",
            eventSource,
            "观点",
            dynamicData.ugc_id.toString(),
            eventId = dynamicData.answers?.user_id.toString()
        )

        EventTracker.trackEvent(
            MyApp.instance().applicationContext,
            "ugcContentPageView",
            mapOf(
                "event_source" to eventSource,
                "event_type" to "观点",
                "event_ext" to dynamicData.ugc_id.toString(),
                "event_id" to dynamicData.answers?.user_id.toString()
            )
        )

        // If answers is null, user_id becomes the text "null" through Kotlin's nullable toString,
        // while ugc_id and object_type are converted on their own.
        holder.activity
            .startActivity<AnswerDetailActivity>(
                "user_id" to dynamicData.answers?.user_id.toString(),
                "ugc_id" to dynamicData.ugc_id.toString(),
                "object_type" to dynamicData.object_type.toString()
            )
    }

}
