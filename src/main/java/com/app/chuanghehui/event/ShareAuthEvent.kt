package com.app.chuanghehui.event

/**
 * Posted when WeChat has authorised the user for sharing.
 */
class ShareAuthEvent(val unionId: String, val openId: String)
