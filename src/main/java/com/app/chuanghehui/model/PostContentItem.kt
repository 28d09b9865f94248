package com.app.chuanghehui.model

/**
 * A post as it is sent: its text (desc, or reason for a recommended article) and what goes with it.
 */
class PostContentItem(var desc: RichText? = null, var reason: RichText? = null) {
    var course: SimpleCourse? = null
    var tags: ArrayList<TopicItem>? = null
    var privacy: Int? = null
    var imgs: List<String>? = null
    var title: String? = null
    var link: String? = null
    var question_id: Int? = null
    var list: List<ArticleItem>? = null
}
