package com.app.chuanghehui.model

/**
 * App settings from the server. download_url is the package of app_version; itemList holds the
 * points of each kind of reward.
 */
data class ConfigBean(
    val telephone400: String? = null,
    val app_version: String = "",
    val download_url: String = "",
    val itemList: List<Item> = emptyList()
) {
    data class Item(val type: Int = 0, val point: String = "")
}
