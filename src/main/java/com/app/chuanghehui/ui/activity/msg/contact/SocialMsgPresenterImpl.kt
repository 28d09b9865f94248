package com.app.chuanghehui.ui.activity.msg.contact

import android.content.Context
import com.app.chuanghehui.commom.base.BaseActivity

/**
 * Asks the server for a page of the user's messages and hands it to the view.
 */
class SocialMsgPresenterImpl(context: Context, private val view: SocialMsgView) : SocialMsgPresenter {
    private val activity = context as BaseActivity

    override fun loadMessages(page: Int) {
        activity.httpRequest(activity.apiStores.getSocialMessages(page), {
            view.setPage(page)
            view.onMsgListLoaded(it)
        }, {
            view.onLoadError()
        })
    }
}
