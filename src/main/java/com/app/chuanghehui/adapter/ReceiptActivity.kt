package com.app.chuanghehui.adapter

import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.ui.activity.WebViewActivity

/**
 * A lesson's class receipt page, to give it or, with [DATA_TYPE] 1, to look at the one given.
 */
class ReceiptActivity : WebViewActivity() {

    override fun pageUrl(): String {
        val lesson = intent.getSerializableExtra(DATA) as SchedulesCourseBean.Lesson
        title = if (intent.getIntExtra(DATA_TYPE, 0) == 1) "查看上课回执" else "上课回执"
        return AppConfig.WEB_BASE_URL + "/offline_class/" + lesson.time_id + "/" + lesson.course_idx
    }

    companion object {
        const val DATA = "data"
        const val DATA_TYPE = "data_type"
    }
}
