/*
 * Contract for asking for one page of social messages by page number.
 */
package com.app.chuanghehui.ui.activity.msg.contact

interface SocialMsgPresenter {
    fun loadMessages(page: Int)
}
