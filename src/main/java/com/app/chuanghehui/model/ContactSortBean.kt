package com.app.chuanghehui.model

/**
 * A friend in the contacts, sorted by the letter of the name shown (the remark, else the
 * nickname); the first of each letter carries the letter's header.
 */
class ContactSortBean(
    val id: String = "",
    val nickname: String? = null,
    val remark: String? = null,
    val avatar: String? = null
) {
    var letter: String? = null
    var isLetterItem = false
    var choose = false
}
