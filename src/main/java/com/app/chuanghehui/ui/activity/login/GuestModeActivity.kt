package com.app.chuanghehui.ui.activity.login

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Where a guest is asked to sign in. It shows only its title.
 */
class GuestModeActivity : BaseActivity()
