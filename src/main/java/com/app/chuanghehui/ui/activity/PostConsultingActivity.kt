package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Asking an adviser about a plan ("plan_id"). It shows only its title.
 */
class PostConsultingActivity : BaseActivity()
