package com.app.chuanghehui.model

/**
 * What a tracked event is about.
 */
data class ItemData(
    val school_id: String? = null,
    val school_name: String? = null,
    val id: String? = null,
    val title: String? = null
)
