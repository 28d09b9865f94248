package com.app.chuanghehui.ui.activity.social.dynamicTypeDetail

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A viewpoint's page (extras "user_id", "ugc_id", "object_type"). Only its title is here yet.
 */
class ViewPointDetailActivity : BaseActivity()
