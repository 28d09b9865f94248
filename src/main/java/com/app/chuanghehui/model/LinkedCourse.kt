package com.app.chuanghehui.model

/** The course (or column) a post is linked to. */
class LinkedCourse(val course_id: Int? = null, val type: Int? = null, val class_id: Int? = null, val title: String? = null)
