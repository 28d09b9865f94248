package com.app.chuanghehui.ui.activity.login

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Where a guest is asked to sign in. Only its title is here yet.
 */
class GuestModeActivity : BaseActivity()
