package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The detail page of an activity ("activityId"). Only its title is here yet.
 */
class ActivityDetailsActivity : BaseActivity()
