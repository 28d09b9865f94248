package com.app.chuanghehui.model

/**
 * The VIP group offer; price is in cents a year.
 */
data class VipGroupBean(val title: String = "", val price: Int = 0)
