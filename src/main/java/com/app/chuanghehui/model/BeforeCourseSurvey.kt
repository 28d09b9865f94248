/*
 * Models a pre-course survey as a nested set of data classes: class details, a list of lesson
 * times, and a form whose items describe questions. Only LessonTime.leave and Item.content are
 * declared var, so those two can be reassigned on existing objects.
 */
package com.app.chuanghehui.model

import com.google.gson.annotations.SerializedName

/**
 * None of these three properties has a default, so every construction must supply all of them.
 */
data class BeforeCourseSurvey(
        @SerializedName("class")
        val classInfo: ClassInfo,
        @SerializedName("lesson_time")
        val lessonTimeList: ArrayList<LessonTime>,
        val form: Form
) {
    data class ClassInfo(
            val name: String = "",
            val lecture: String = "",
            val form_id: Int = 0,
            val teacher: String = ""
    )

    data class LessonTime(
            val time_id: Int = 0,
            val start_at: String = "",
            val end_at: String = "",
            var leave: Int = 0,
            val reason : String = ""
    )

    data class Form(
            val id: Int = 0,
            val name: String = "",
            val descp: String = "",
            val created_at: String = "",
            val items: ArrayList<Item>
    ) {
        data class Item(
                val id: Int = 0,
                val form_id: Int = 0,
                val sort: Int = 0,
                val group: String = "",
                val question: String = "",
                @SerializedName("val")
                var content: String = "",
                val descp: String = "",
                val input_type: String = "",
                val input_options: List<Any>,
                val multiple: Int = 0,
                val required: Int = 0,
                val created_at: String = ""
        )
    }
}
