package com.app.chuanghehui.model

/**
 * A page of the user's points exchanges; total counts all of them.
 */
data class ExchangeRecordBean(val total: Int? = null, val itemList: List<Item> = emptyList()) {
    data class Item(val order_id: String = "", val title: String = "", val point: Int = 0, val created_at: String = "")
}
