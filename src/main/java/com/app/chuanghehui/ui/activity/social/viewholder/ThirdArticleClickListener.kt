/*
 * Handles a tap on a recommended-article card by recording a "ugcContentPageView" visit in two
 * trackers and then opening ThirdArticleDetailActivity. It follows the same steps as
 * ContentClickListener with a different event name, and it reads dynamicData without safe calls.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThirdArticleDetailActivity
import org.jetbrains.anko.startActivity

/** 推荐文章点击 */
internal class ThirdArticleClickListener internal constructor(private val holder: SocialDynamicViewHolder,
                                                              private val dynamicData: NewsBean.Dynamic_data,
                                                              private val detailPage: Boolean,
                                                              private val showPoint: Boolean) : View.OnClickListener {

    /**
     * The detailPage flag picks the source label for both trackers: "UGC详情页" when true,
     * "动态列表" otherwise.
     */
    override fun onClick(v: View?) {
        // The positional track call and the keyed trackEvent map carry the same source, type
        // "推荐文章", ugc_id and article user_id, so any field change must be made in both. For
        // example, with detailPage false and ugc_id 42, the source is "动态列表" and event_ext is
        // "42".
        EventTracker.track("click", "ugcContentPageView", "内容的访问",
                if (detailPage) "UGC详情页" else "动态列表",
                "推荐文章",
                "${dynamicData.ugc_id}",
                "${dynamicData.third_articles?.user_id}")
        EventTracker.trackEvent(MyApp.instance().applicationContext,
                "ugcContentPageView", mapOf(
                "event_source" to (if (detailPage) "UGC详情页" else "动态列表"),
                "event_type" to "推荐文章",
                "event_ext" to "${dynamicData.ugc_id}",
                "event_id" to "${dynamicData.third_articles?.user_id}"
        ))
        // Navigation runs only after both tracking calls, and a null third_articles sends user_id
        // as the string "null".
        holder.activity.startActivity<ThirdArticleDetailActivity>(
                "user_id" to "${dynamicData.third_articles?.user_id}",
                "ugc_id" to "${dynamicData.ugc_id}",
                "object_type" to "${dynamicData.object_type}")
    }
}
