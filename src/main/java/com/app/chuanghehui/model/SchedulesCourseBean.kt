package com.app.chuanghehui.model

import java.io.Serializable

/**
 * One day of the schedule ("yyyy-MM-dd") and its lessons.
 */
data class SchedulesCourseBean(val date: String = "", val lessons: List<Lesson> = emptyList()) {
    /**
     * show_style 1–8 is the lesson's state: 2 receipt due, 3 receipt given, 4 sign-in open, 5 and
     * 7 attended, 6 absent, 7 feedback due, 8 feedback given.
     */
    data class Lesson(
        val time_id: Int = 0,
        val id: Int = 0,
        val course_id: Int = 0,
        val lesson_name: String = "",
        val course_idx: Int = 0,
        val course_total: Int = 0,
        val class_name: String = "",
        val start_at: String = "",
        val end_at: String? = null,
        val address: String = "",
        val teacher: String = "",
        val lesson_descp: String = "",
        val show_style: Int = 1
    ) : Serializable {
        private var day = ""

        /**
         * The day the lesson is listed under, kept when the days are flattened into one list.
         */
        fun setDateStr(dateStr: String) {
            day = dateStr
        }

        fun getDateStr(): String = day
    }
}
