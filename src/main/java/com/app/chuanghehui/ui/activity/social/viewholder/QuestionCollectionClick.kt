/*
 * Handles a tap that opens the question collection behind an answer: it logs one view event
 * through both tracker calls, then starts QuestionDetailActivity. Unlike the answer clicks, the
 * ids come from the question fields of answers, and the source label is always the dynamic list
 * one, whatever fromUgcDetail holds.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.QuestionDetailActivity
import org.jetbrains.anko.startActivity

internal class QuestionCollectionClick(
    private val holder: AnswerViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val fromUgcDetail: Boolean, //是否在ugc详情界面点击的
    private val showPoint: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        EventTracker.track(
            "click",
            "topicPageView",
            "集合页的访问",
            "动态列表",
            "问题回答集合页",
            dynamicData.answers?.question_ugc_id.toString(),
            eventId = dynamicData.answers?.question_user_id.toString()
        )

        EventTracker.trackEvent(
            MyApp.instance().applicationContext,
            "topicPageView",
            mapOf(
                "event_source" to "动态列表",
                "event_type" to "问题回答集合页",
                "event_ext" to dynamicData.answers?.question_ugc_id.toString(),
                "event_id" to dynamicData.answers?.question_user_id.toString()
            )
        )

        // object_type is fixed at "2" rather than read from dynamicData; if answers is null, both
        // id extras become the text "null".
        holder.activity
            .startActivity<QuestionDetailActivity>("user_id" to dynamicData.answers?.question_user_id.toString(),
                "ugc_id" to dynamicData.answers?.question_ugc_id.toString(),
                "object_type" to "2"
            )
    }
}
