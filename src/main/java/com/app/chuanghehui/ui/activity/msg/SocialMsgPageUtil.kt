/*
 * Links PageLoader to the activity: each requested page goes to the presenter, and pageSize is not
 * passed on.
 */
package com.app.chuanghehui.ui.activity.msg

import com.app.chuanghehui.commom.base.PageLoader

class SocialMsgPageUtil(private val activity: SocialMsgActivity) : PageLoader() {

    override fun loadData(page: Int, pageSize: Int) {
        activity.presenter?.loadMessages(page)
    }
}
