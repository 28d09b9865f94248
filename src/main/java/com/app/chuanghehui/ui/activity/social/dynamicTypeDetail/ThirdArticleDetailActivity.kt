package com.app.chuanghehui.ui.activity.social.dynamicTypeDetail

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A recommended article's page (extras "user_id", "ugc_id", "object_type"). Only its title is here yet.
 */
class ThirdArticleDetailActivity : BaseActivity()
