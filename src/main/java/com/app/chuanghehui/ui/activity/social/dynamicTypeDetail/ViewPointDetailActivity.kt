package com.app.chuanghehui.ui.activity.social.dynamicTypeDetail

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A viewpoint's page (extras "user_id", "ugc_id", "object_type"). It shows only its title.
 */
class ViewPointDetailActivity : BaseActivity()
