/*
 * Opens the theme list for the tapped tag of a viewpoint, after logging a topic page view through
 * both tracking calls with the same ids.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThemeListActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.startActivity

internal class ViewPointTagClickListener(
    val host: NewsViewHolder,
    val dynamicData: NewsBean.Dynamic_data,
    val isUgcPage: Boolean,
    val showPoint: Boolean
) : TagFlowLayout.OnTagClickListener {

    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        // The source label is fixed to the viewpoint detail page, whatever isUgcPage is, and the
        // tag is looked up by position on each access.
        EventTracker.track(
"click","topicPageView","集合页的访问","观点详情页",
            "标签内容集合页",
            dynamicData.tags?.get(position)?.user_id.toString(),
            dynamicData.tags?.get(position)?.id.toString()
        )
        EventTracker.trackEvent(MyApp.instance().applicationContext, "topicPageView",mapOf(
            "event_source" to "观点详情页",
            "event_type" to "标签内容集合页",
            "event_ext" to dynamicData.tags?.get(position)?.user_id.toString() ,
            "event_id" to dynamicData.tags?.get(position)?.id.toString() ))
        // If tags is null, both extras are the string "null"; a position past the end of the list
        // throws from get.
        host.activity.startActivity<ThemeListActivity>(
            "user_id" to dynamicData.tags?.get(position)?.user_id.toString(),
            "tag_id" to dynamicData.tags?.get(position)?.id.toString()
        )
        return true
    }
}
