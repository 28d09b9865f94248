package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The points of the user. Only its title is here yet.
 */
class ScoreDeatailActivity : BaseActivity()
