package com.app.chuanghehui.model

/**
 * A plan's sign-up page. Prices are in cents; group is the plan's group buy, if it has one.
 */
data class CourseSignUpDetailsBean(
    val id: String = "",
    val title: String = "",
    val school_id: String = "",
    val school_name: String = "",
    val share_url: String = "",
    val share_title: String = "",
    val share_content: String = "",
    val share_img: String = "",
    val is_full: Int = 0,
    val price: Int = 0,
    val original_price: Int = 0,
    val details_url: String = "",
    val activity_title: String? = null,
    val is_enrolment: String = "",
    val class_id: Int = 0,
    val is_new: Int = 0,
    val activity_bottom: String = "",
    val group: Any? = null
)
