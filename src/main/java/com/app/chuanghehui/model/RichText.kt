package com.app.chuanghehui.model

/** A text with the friends it mentions (@). */
class RichText(var content: String? = null, var friends: ArrayList<ContentItem>? = null)
