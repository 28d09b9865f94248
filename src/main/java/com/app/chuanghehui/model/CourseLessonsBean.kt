package com.app.chuanghehui.model

import com.app.chuanghehui.downLoad.bean.DownLoadInfo

/**
 * A course and its lessons, each with its media to download.
 */
data class CourseLessonsBean(val course_name: String = "", val course_state: Int = 0, val lessons: List<DownLoadInfo> = emptyList())
