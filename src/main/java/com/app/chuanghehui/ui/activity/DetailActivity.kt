package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The detail page of an article or activity ("medium_id"). It shows only its title.
 */
class DetailActivity : BaseActivity()
