/*
 * Opens an article's detail page on click, after reporting a content-view event through two
 * tracking calls that carry the same data. The event source records whether the click came from
 * the UGC detail page or from the feed list.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ArticleDetailActivity
import org.jetbrains.anko.startActivity

internal class ArticleDetailClickListener(private val holder: DynamicNewsViewHolder, private val dynamicData: NewsBean.Dynamic_data, private val isUgcDetail: Boolean, private val isSelfView: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 事件跟踪
        // 内容的访问
        val eventSource = if (this.isUgcDetail) "UGC详情页" else "动态列表"
        // When articles is null, the user id that is sent becomes the string "null", not an empty
        // value.
        EventTracker.track("click", "ugcContentPageView", "内容的访问", eventSource, "专栏文章", dynamicData.ugc_id.toString(), dynamicData.articles?.user_id.toString())
        EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcContentPageView", mutableMapOf(
                "event_source" to eventSource,
                "event_type" to "专栏文章",
                "event_ext" to dynamicData.ugc_id.toString(),
                "event_id" to dynamicData.articles?.user_id.toString()
        ))

        val user_id = dynamicData.articles?.user_id
        // All three extras are passed as strings, so the detail activity receives text rather than
        // numbers.
        holder.activity.startActivity<ArticleDetailActivity>("user_id" to user_id.toString(), "ugc_id" to dynamicData.ugc_id.toString(), "object_type" to dynamicData.object_type.toString())
    }
}
