package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The guide to studying in a group. Only its title is here yet.
 */
class MGuideActivity : BaseActivity()
