package com.app.chuanghehui.downLoad.bean

/**
 * A lesson's media download. downLoad_state: 1 waiting, 2 downloading, 3 paused, 4 done, -1
 * failed, [NOT_DOWNLOADED] none yet; finished counts the bytes on disk of lesson_size.
 * course_state 0 is an available course, 1 enterprise-VIP only, 2 VIP only, 3 no longer open.
 */
data class DownLoadInfo(
    val course_id: Int = 0,
    val lesson_id: Int = 0,
    val type: String = "audio",
    val lesson_url: String = "",
    val lesson_name: String = "",
    val lesson_chapter: Int = 0,
    val lesson_duration: Int = 0,
    val course_name: String = "",
    val course_author: String = "",
    val course_cover_url: String? = null,
    val class_id: Int = 0,
    var course_state: Int = 0,
    var lesson_size: Long = 0,
    var finished: Long = 0,
    var downLoad_state: Int = NOT_DOWNLOADED,
    var lesson_save_path: String = "",
    var isChecked: Boolean = false
) {
    companion object {
        const val NOT_DOWNLOADED = -2
    }
}

/**
 * A downloaded course: its lessons' counts and total size.
 */
data class DownLoadCourseInfo(
    val course_id: Int = 0,
    val class_id: Int = 0,
    val course_state: Int = 0,
    val course_cover_url: String? = null,
    val course_name: String = "",
    val course_author: String = "",
    val video_sum: Int = 0,
    val audio_sum: Int = 0,
    val total_size: Long = 0
)
