package com.app.chuanghehui.model

/**
 * The goods of the points mall.
 */
data class CommodityBean(val list: List<Item> = emptyList()) {
    data class Item(val id: Int = 0, val title: String = "", val icon: String = "", val point: Int = 0)
}
