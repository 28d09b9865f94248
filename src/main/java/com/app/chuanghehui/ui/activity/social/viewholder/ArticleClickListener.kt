/*
 * Handles a tap on a column-article item in the feed. It logs the click twice with the same
 * fields, once through EventTracker.track and once through EventTracker.trackEvent. It then opens
 * ArticleDetailActivity for that UGC, passing user_id, ugc_id and object_type as string extras.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ArticleDetailActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class ArticleClickListener(
        private val holder: DynamicNewsViewHolder,
        private val dynamicData: NewsBean.Dynamic_data,
        private val isUgcPage: Boolean,
        private val showPoint: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val eventSource = if (isUgcPage) "UGC详情页" else "动态列表"
        // When articles is null, the safe call yields null and toString() turns it into the text
        // "null". That text then goes into both events and into the user_id extra.
        EventTracker.track("click", "ugcCommentClick", "评论的点击", eventSource, "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcCommentClick",
                mapOf("event_source" to eventSource, "event_type" to "专栏文章", "event_ext" to dynamicData.ugc_id.toString(), "event_id" to dynamicData.articles?.user_id.toString()))
        AnkoInternals.internalStartActivity(holder.activity, ArticleDetailActivity::class.java, arrayOf(
                "user_id" to dynamicData.articles?.user_id.toString(),
                "ugc_id" to dynamicData.ugc_id.toString(),
                "object_type" to dynamicData.object_type.toString())
        )
    }
}
