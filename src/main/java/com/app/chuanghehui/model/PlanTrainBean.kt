package com.app.chuanghehui.model

/**
 * A class's plan: its focus courses and its lessons by section. A lesson is open when is_unclock
 * (and, to study it, lesson_unclock) is 1; lesson_type 1 is a video, 2 a live lesson whose
 * live_status is 0 not started, 1 live, 2 ended with or without playback, 3 over.
 */
data class PlanTrainBean(
    val id: Int = 0,
    val name: String = "",
    val course_is_unclock: Int = 0,
    val is_minimba_basic: Boolean = false,
    val score_has_new: Int = 0,
    val has_check: Int = 0,
    val shareDetail: ShareDetail = ShareDetail(),
    val focus_course: List<focus_Course> = emptyList(),
    val course_data: List<Course_data> = emptyList(),
    val evaluation: Evaluation? = null,
    val study_handbook: StudyHandbook = StudyHandbook()
) {
    data class ShareDetail(
        val shareUrl: String = "",
        val shareTitle: String = "",
        val shareDesc: String = "",
        val shareImage: String = "",
        val school_id: String = "",
        val school_name: String = "",
        val plan_id: String = "",
        val plan_title: String = ""
    )

    data class focus_Course(val id: Int = 0, val name: String = "", val lesson_unclock: Int = 0)

    data class Course_data(val name: String = "", val items: List<Item> = emptyList()) {
        data class Item(
            val id: Int = 0,
            val lesson_name: String = "",
            val lesson_type: Int = 1,
            val is_last_study: Int = 0,
            val is_unclock: Int = 0,
            val lesson_unclock: Int = 0,
            val live_status: Int = 0,
            val live_is_playback: Int = 0,
            val live_url: String = ""
        ) {
            var isExpend = false
        }
    }

    data class Evaluation(val has_evaluation: Int? = null, val image: String = "", val url: String = "", val title: String = "")

    data class StudyHandbook(val url: String = "")
}

/**
 * The student handbook of a class: how to join, the handbook (HTML) and the adviser's WeChat.
 */
data class StudentManualBean(val join_desc: String = "", val wechat: String = "", val content: String? = null)

/**
 * The admission letter of a class.
 */
data class AdmissionLetterBean(
    val id: String = "",
    val userName: String = "",
    val planName: String = "",
    val date: String = "",
    val url: String = "",
    val schoolName: String = ""
)

/**
 * A class's scores; classInfo.has_role 1 lets the user see everyone's.
 */
data class ScoreListBean(val classInfo: ClassInfo = ClassInfo(), val list: List<Score> = emptyList()) {
    data class ClassInfo(val has_role: Int = 0)

    data class Score(val name: String = "", val score: String = "")
}
