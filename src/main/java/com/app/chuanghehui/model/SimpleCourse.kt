package com.app.chuanghehui.model

/** The linked course as a post sends it: type 1 a course, 2 a column. */
class SimpleCourse(val course_id: Int, val type: Int, val class_id: Int, val title: String)
