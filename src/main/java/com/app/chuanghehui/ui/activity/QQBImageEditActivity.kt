package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The group's share poster editor, given the group as [CourseCompanent.GROUP]. Only its title is
 * here yet; its own code is not in the first commit.
 */
class QQBImageEditActivity : BaseActivity()

object CourseCompanent {
    const val GROUP = "group"
}
