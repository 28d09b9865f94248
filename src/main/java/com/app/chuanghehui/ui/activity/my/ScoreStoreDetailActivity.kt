package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A good of the points mall. It shows only its title.
 */
class ScoreStoreDetailActivity : BaseActivity()
