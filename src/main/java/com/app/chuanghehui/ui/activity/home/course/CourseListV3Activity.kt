package com.app.chuanghehui.ui.activity.home.course

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The lessons of a course ("id"). Only its title is here yet.
 */
class CourseListV3Activity : BaseActivity()
