package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The detail page of an activity ("activityId"). It shows only its title.
 */
class ActivityDetailsActivity : BaseActivity()
