package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A good of the points mall. Only its title is here yet.
 */
class ScoreStoreDetailActivity : BaseActivity()
