/*
 * Handles a tap on a dynamic's comment area by logging a "ugcCommentClick" event through two
 * EventTracker calls and then opening ThirdArticleDetailActivity from the holder's activity. The
 * detailPage flag only picks the source label sent to both trackers.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThirdArticleDetailActivity
import android.view.View
import org.jetbrains.anko.startActivity

/** 评语点击 */
internal class ContentClickListener internal constructor(private val holder: SocialDynamicViewHolder,
                                                         private val dynamicData: NewsBean.Dynamic_data,
                                                         private val detailPage: Boolean,
                                                         private val showPoint: Boolean) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The ids are string-interpolated, so a null third_articles turns into the text "null"
        // instead of failing; for example, ugc_id 42 is sent as "42".
        EventTracker.track("click", "ugcCommentClick", "评论的点击", if (detailPage) "UGC详情页" else "动态列表", "推荐文章", "${dynamicData?.ugc_id}", "${dynamicData?.third_articles?.user_id}")
        EventTracker.trackEvent(MyApp.instance().applicationContext,
                "ugcCommentClick", mapOf(
                "event_source" to (if (detailPage) "UGC详情页" else "动态列表"),
                "event_type" to "推荐文章",
                "event_ext" to "${dynamicData?.ugc_id}",
                "event_id" to "${dynamicData?.third_articles?.user_id}"
        ))
        // Both tracking calls run before navigation, and every extra is a String, including
        // object_type.
        holder.activity.startActivity<ThirdArticleDetailActivity>(
                "user_id" to "${dynamicData?.third_articles?.user_id}",
                "ugc_id" to "${dynamicData?.ugc_id}",
                "object_type" to "${dynamicData?.object_type}"
        )
    }
}
