package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The points mall. Only its title is here yet.
 */
class ScoreStoreActivity : BaseActivity()
