package com.app.chuanghehui.model

/** A friend mentioned (@) in a text. */
class ContentItem(val user_id: Int = 0, val nickname: String? = null)
