package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The guide to studying in a group. It shows only its title.
 */
class MGuideActivity : BaseActivity()
