package com.app.chuanghehui.model

/**
 * What a share card shows: the author, the text (content, or content_2 in its place), the lesson
 * with its teacher, the link's QR code and how many took part.
 */
data class ShareNewsBean(
    val username: String? = null,
    val avatar: String? = null,
    val tags: List<NewsBean.Tag>? = null,
    val content_2: String? = null,
    val content: RichText? = null,
    val lessonImage: String? = null,
    val lessontitle: String? = null,
    val author: String? = null,
    val desc: String? = null,
    val share_url: String? = null,
    val num: Int? = null
)
