package com.app.chuanghehui.model

/** A topic a post can carry, with how much content carries it. */
class TopicItem(val tag_id: Int = 0, val tag_name: String? = null, val total_count: Int? = null)
