/*
 * Builds the WebView address of a lesson's feedback page from the lesson in the "data" extra and
 * the signed-in user.
 */
package com.app.chuanghehui.adapter

import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.ui.activity.WebViewActivity

/**
 * The after-class feedback page of a lesson, for the signed-in user.
 */
class FeedbackActivity : WebViewActivity() {

    override fun pageUrl(): String {
        val lesson = intent.getSerializableExtra(DATA) as SchedulesCourseBean.Lesson
        // Course 7, lesson 12 and user 3 give WEB_BASE_URL + "/offline_class/7/12/3".
        return AppConfig.WEB_BASE_URL + "/offline_class/" + lesson.course_id + "/" + lesson.id + "/" + UserController.instance.getUser().id
    }

    companion object {
        const val DATA = "data"
    }
}
