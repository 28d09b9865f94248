package com.app.chuanghehui.model

/**
 * A page of the social feed. Each item is one piece of users' content, and the one of its parts that
 * is set tells its kind: a column article, a recommended article, an exercise answer, a viewpoint,
 * a question or an answer to one.
 */
class NewsBean(val data: List<Dynamic_data>? = null, val current_page: Int = 1, val last_page: Int = 1) {
    class Dynamic_data(
        val ugc_id: Int = 0,
        val object_type: Int = 0,
        val is_top: Int = 0,
        val nickname: String? = null,
        val avatar: String? = null,
        val create_at: String? = null,
        val tags: List<Tag>? = null,
        val comments_num: Int = 0,
        var likes_num: Int = 0,
        var had_like: Int = 0,
        val share_num: Int = 0,
        val privacy: Int = 0,
        val status: Int = 0,
        val is_self: Int = 0,
        val is_fans: Int = 0,
        val share_link: String? = null,
        val share_url: String? = null,
        val articles: Articles? = null,
        val third_articles: ThirdArticles? = null,
        val exercise: Exercise? = null,
        val viewpoints: Viewpoints? = null,
        val questions: Questions? = null,
        val answers: Answers? = null
    )

    class Tag(val id: Int = 0, val user_id: Int = 0, val tag_name: String? = null)

    class Articles(val title: String? = null, val cover: String? = null, val user_id: Int = 0, val share_info: ShareInfo? = null)

    class ShareInfo(val share_avatar: String? = null, val share_url: String? = null, val share_title: String? = null, val share_content: String? = null)

    class ThirdArticles(val title: String? = null, val cover: String? = null, val user_id: Int = 0, val reason: RichText? = null)

    class Exercise(
        val id: Int = 0,
        val user_id: Int = 0,
        val content: String? = null,
        val subject_content: String? = null,
        val subject_title: String? = null,
        val class_info: ClassInfo? = null
    )

    class ClassInfo(val course_name: String? = null, val teacher_name: String? = null, val teacher_title: String? = null, val cover: String? = null)

    /**
     * A viewpoint on a course: course_type 1 is a class's course, whose page jump_status picks
     * (1 sign-up, 2 MBA course list, 3 and 4 the class plan).
     */
    class Viewpoints(
        val user_id: Int = 0,
        val content: String? = null,
        val course_type: Int? = null,
        val jump_status: Int? = null,
        val plan_id: Int? = null,
        val class_id: Int? = null,
        val class_info: ViewpointClass? = null
    )

    class ViewpointClass(val id: Int? = null, val course_name: String? = null, val cover: String? = null)

    class Questions(val id: Int? = null, val title: String? = null, val user_id: Int = 0, val answer_num: Int = 0)

    class Answers(val user_id: Int = 0, val content: String? = null, val question_title: String? = null, val question_ugc_id: Int = 0, val question_user_id: Int = 0)
}
