package com.app.chuanghehui.ui.activity.home.course

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A MINI MBA course's lessons. It shows only its title.
 */
class CourseListV3MBAActivity : BaseActivity()
