package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The points of the user. It shows only its title.
 */
class ScoreDeatailActivity : BaseActivity()
