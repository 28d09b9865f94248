/*
 * Handles a tap on a viewpoint item: it logs one content-view event through two tracker calls,
 * then opens ViewPointDetailActivity. The author id comes from viewpoints instead of answers, and
 * the tracker calls and the launch use the same ids.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ViewPointDetailActivity
import org.jetbrains.anko.startActivity

internal class ViewPointDetailClick(
    private val holder: NewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val fromUgcDetail: Boolean, //是否在ugc详情界面点击的
    private val showPoint: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // fromUgcDetail alone picks the source label, which is shared by both tracker calls.
        val eventSource = if (fromUgcDetail) "UGC详情页" else "动态列表"
        EventTracker.track(
            "click",
            "ugcContentPageView",
            "内容的访问",
            eventSource,
            "观点",
            dynamicData.ugc_id.toString(),
            eventId = dynamicData.viewpoints?.user_id.toString()
        )

        EventTracker.trackEvent(
            MyApp.instance().applicationContext,
            "ugcContentPageView",
            mapOf(
                "event_source" to eventSource,
                "event_type" to "观点",
                "event_ext" to dynamicData.ugc_id.toString(),
                "event_id" to dynamicData.viewpoints?.user_id.toString()
            )
        )

        // If viewpoints is null, the user_id extra is the text "null", because Kotlin's toString
        // on a null value returns that text.
        holder.activity
            .startActivity<ViewPointDetailActivity>(
                "user_id" to dynamicData.viewpoints?.user_id.toString(),
                "ugc_id" to dynamicData.ugc_id.toString(),
                "object_type" to dynamicData.object_type.toString()
            )
    }
}
