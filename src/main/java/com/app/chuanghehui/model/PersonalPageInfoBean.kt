package com.app.chuanghehui.model

/** A user as their page shows them. */
class PersonalPageInfoBean(val id: Int = 0, val nickname: String? = null, val avatar: String? = null, val company: String? = null, val job: String? = null)
