package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The group's share poster editor, given the group as [CourseCompanent.GROUP]. It shows only its
 * title.
 */
class QQBImageEditActivity : BaseActivity()

object CourseCompanent {
    const val GROUP = "group"
}
