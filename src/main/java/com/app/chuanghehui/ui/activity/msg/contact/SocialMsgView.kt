package com.app.chuanghehui.ui.activity.msg.contact

import com.app.chuanghehui.model.SocialMsgItem

interface SocialMsgView {
    fun setPage(i: Int)

    fun onLoadError()

    fun onMsgListLoaded(list: List<SocialMsgItem>?)
}
