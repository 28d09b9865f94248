package com.app.chuanghehui.ui.activity.home.course

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A MINI MBA course's lessons. Only its title is here yet; its own code is not in the first commit.
 */
class CourseListV3MBAActivity : BaseActivity()
