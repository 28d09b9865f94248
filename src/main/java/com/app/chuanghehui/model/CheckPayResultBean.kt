package com.app.chuanghehui.model

/**
 * An order's payment: is_success 1 when paid; then the titles to show and the adviser's WeChat.
 */
data class CheckPayResultBean(
    val is_success: Int = 0,
    val wx: String = "",
    val first_title: String = "",
    val second_title: String = "",
    val qr_url: String? = null
)
