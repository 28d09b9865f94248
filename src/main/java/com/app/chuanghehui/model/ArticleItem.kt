package com.app.chuanghehui.model

/** A piece of a column article: its picture, a local path until it is uploaded. */
class ArticleItem(var image: String? = null)
