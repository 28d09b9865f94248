package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Who has joined through the user's shares. Only its title is here yet.
 */
class ShareDetailsActivity : BaseActivity()
