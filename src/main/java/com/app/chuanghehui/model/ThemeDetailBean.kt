package com.app.chuanghehui.model

/** A topic: its name and how many pieces of content carry it. */
class ThemeDetailBean(val id: Int = 0, val tag_name: String? = null, val total_count: Int = 0)
