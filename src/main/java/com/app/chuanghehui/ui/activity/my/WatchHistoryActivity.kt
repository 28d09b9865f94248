package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * It shows only its title.
 */
class WatchHistoryActivity : BaseActivity()
