package com.app.chuanghehui.model

/** A confirm dialog's title, text and its two buttons. */
class ExitRemarkBean(val title: String, val content: String, val leftBtn: String, val rightBtn: String)
