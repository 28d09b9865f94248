package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Who has joined through the user's shares. It shows only its title.
 */
class ShareDetailsActivity : BaseActivity()
