/*
 * On click, logs a comment-click event twice, once through track and once through trackEvent with
 * the same source, type and ids. It then opens ViewPointDetailActivity with the viewpoint author,
 * the ugc and the object type.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ViewPointDetailActivity
import org.jetbrains.anko.startActivity

internal class ViewPointDetailClickListener(
    private val host: NewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
    private val isUgcPage: Boolean,
    private val showPoint: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The source label depends only on whether the list is on the UGC detail page.
        val eventsource=if(isUgcPage) "UGC详情页" else "动态列表"
        // A missing viewpoint turns the author id into the string "null", since toString on a null
        // value yields that text.
        EventTracker.track(
"click",
            "ugcCommentClick",
            "评论的点击",
            eventsource,
            "观点",
            dynamicData.ugc_id.toString(),
            dynamicData.viewpoints?.user_id.toString()
        )
        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcCommentClick",mapOf(
            "event_source" to eventsource,
            "event_type" to "观点",
            "event_ext" to dynamicData.ugc_id.toString(),
            "event_id" to dynamicData.viewpoints?.user_id.toString()
         ))
        host.activity.startActivity<ViewPointDetailActivity>(
            "user_id" to dynamicData.viewpoints?.user_id.toString(),
            "ugc_id" to dynamicData.ugc_id.toString(),
            "object_type" to dynamicData.object_type.toString()
        )
    }
}
