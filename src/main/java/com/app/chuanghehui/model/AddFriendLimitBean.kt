package com.app.chuanghehui.model

/**
 * The week's friend limit reached: its title and lines; follow 1 when the user follows that person.
 */
data class AddFriendLimitBean(val param1: String, val param2: String, val param3: String, val title: String, val follow: Int)
