package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * It shows only its title.
 */
class PublicCourseV2Activity : BaseActivity()
