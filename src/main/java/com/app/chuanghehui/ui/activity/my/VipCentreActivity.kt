package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Only its title is here yet; its own code is not in the first commit.
 */
class VipCentreActivity : BaseActivity()
