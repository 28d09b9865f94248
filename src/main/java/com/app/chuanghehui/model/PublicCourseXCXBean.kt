/*
 * Nests the data of one course in a public course list. Course.CourseBean carries its cover,
 * title, counts, price and free flag, and the user's state for it. Category names each of its
 * categories. None of these classes has any behaviour.
 */
package com.app.chuanghehui.model

class PublicCourseXCXBean {
    class Course {
        /**
         * is_whole 0 is a course announced for app_show_time; commodity_price is in cents.
         */
        data class CourseBean(
            val id: Int = 0,
            val cover_url: String? = null,
            val is_whole: Int = 1,
            val title: String = "",
            val app_show_time: String = "",
            val chapter_nums: Int = 0,
            val participant_approximate: Int = 0,
            val commodity_user_status: Int = 0,
            val is_free: Int = 0,
            val commodity_id: Int? = null,
            val commodity_price: Int? = null,
            val categoryList: List<Category>? = null
        ) {
            data class Category(val name: String? = null)
        }
    }
}
