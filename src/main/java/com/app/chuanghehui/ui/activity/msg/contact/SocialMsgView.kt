/*
 * Receives a loaded message page, its page number, or a load failure.
 */
package com.app.chuanghehui.ui.activity.msg.contact

import com.app.chuanghehui.model.SocialMsgItem

interface SocialMsgView {
    fun setPage(page: Int)

    fun onLoadError()

    fun onMsgListLoaded(list: List<SocialMsgItem>?)
}
