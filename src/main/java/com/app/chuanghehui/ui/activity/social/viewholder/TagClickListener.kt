/*
 * Two listeners serve the tag TagFlowLayout on feed items. Each looks up the tapped tag by
 * position in dynamicData.tags and logs a topic-page visit with that tag's user_id and id. It then
 * opens ThemeListActivity with those two values as string extras under user_id and tag_id. Both
 * return true, which reports the tap as handled.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThemeListActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity

internal class TagClickListener(
        private val holder: DynamicNewsViewHolder,
        private val dynamicData: NewsBean.Dynamic_data,
        private val isUgcPage: Boolean,
        private val showPoint: Boolean,
) : TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View, position: Int, layout: FlowLayout): Boolean {
        // position indexes dynamicData.tags directly. If tags is null, both values are null and
        // are passed on as the text "null".
        val userId = dynamicData.tags?.get(position)?.user_id
        val tagId = dynamicData.tags?.get(position)?.id
        // track receives userId and then tagId, while trackEvent puts user_id under event_ext and
        // id under event_id.
        EventTracker.track("click", "topicPageView", "集合页的访问", "动态列表", "标签内容集合页", userId.toString(), tagId.toString())
        EventTracker.trackEvent(MyApp.instance().applicationContext, "topicPageView",
                mapOf("event_source" to "动态列表", "event_type" to "标签内容集合页", "event_ext" to dynamicData.tags?.get(position)?.user_id.toString(), "event_id" to dynamicData.tags?.get(position)?.id.toString()))
        // The tag is looked up again here rather than reusing userId and tagId, but nothing
        // between the lookups changes tags.
        AnkoInternals.internalStartActivity(holder.activity, ThemeListActivity::class.java, arrayOf("user_id" to dynamicData.tags?.get(position)?.user_id.toString(), "tag_id" to dynamicData.tags?.get(position)?.id.toString()))
        return true
    }
}

/** 标签点击 */
internal class ThirdArticleTagClickListener internal constructor(private val holder: SocialDynamicViewHolder,
                                                     private val dynamicData: NewsBean.Dynamic_data,
                                                     private val detailPage: Boolean,
                                                     private val showPoint: Boolean) : TagFlowLayout.OnTagClickListener {

    /**
     * Follows the same flow as TagClickListener.onTagClick, for SocialDynamicViewHolder items, and
     * opens the screen through Anko's startActivity. The string templates turn a null tag or a
     * null field into "null".
     */
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        EventTracker.track("click", "topicPageView", "集合页的访问",
                "动态列表",
                "标签内容集合页",
                "${dynamicData?.tags?.get(position)?.user_id}",
                "${dynamicData?.tags?.get(position)?.id}")
        EventTracker.trackEvent(MyApp.instance().applicationContext,
                "topicPageView", mapOf(
                "event_source" to "动态列表",
                "event_type" to "标签内容集合页",
                "event_ext" to "${dynamicData?.tags?.get(position)?.user_id}",
                "event_id" to "${dynamicData?.tags?.get(position)?.id}"
        ))
        holder.activity.startActivity<ThemeListActivity>(
                "user_id" to "${dynamicData?.tags?.get(position)?.user_id}",
                "tag_id" to "${dynamicData?.tags?.get(position)?.id}"
        )
        return true
    }
}
