package com.app.chuanghehui.ui.activity.social

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A user's page (extra "user_id"). Only its title is here yet.
 */
class PersonalPageActivity : BaseActivity()
