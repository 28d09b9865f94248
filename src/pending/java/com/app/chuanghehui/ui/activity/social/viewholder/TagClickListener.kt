package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThemeListActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Opens the topic list for the tapped tag and tracks the click. The UGC-page and detail flags are
 * stored but this listener does not read them.
 */
internal class TagClickListener(
        private val holder: DynamicNewsViewHolder,
        private val dynamicData: NewsBean.Dynamic_data,
        private val isUgcPage: Boolean,
        private val showDetail: Boolean,
) : TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View, position: Int, layout: FlowLayout): Boolean {
        val userId = dynamicData.tags?.get(position)?.user_id
        val tagId = dynamicData.tags?.get(position)?.id
        // A missing tag list or tag id becomes the string "null" in tracking and in the intent
        // extras, because Kotlin's nullable toString() gives "null".
        EventTracker.track("click", "topicPageView", "集合页的访问", "动态列表", "标签内容集合页", userId.toString(), tagId.toString())
        EventTracker.sendEvent(MyApp.instance().applicationContext, "topicPageView",
                mapOf("event_source" to "动态列表", "event_type" to "标签内容集合页", "event_ext" to dynamicData.tags?.get(position)?.user_id.toString(), "event_id" to dynamicData.tags?.get(position)?.id.toString()))
        AnkoInternals.internalStartActivity(holder.getActivityOf(), ThemeListActivity::class.java, arrayOf("user_id" to dynamicData.tags?.get(position)?.user_id.toString(), "tag_id" to dynamicData.tags?.get(position)?.id.toString()))
        // Reports the click as handled.
        return true
    }
}
