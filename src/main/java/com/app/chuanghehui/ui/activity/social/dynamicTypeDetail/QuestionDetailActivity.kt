package com.app.chuanghehui.ui.activity.social.dynamicTypeDetail

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A question's page with its answers (extras "user_id", "ugc_id", "object_type"). It shows only its title.
 */
class QuestionDetailActivity : BaseActivity()
