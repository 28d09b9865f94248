package com.app.chuanghehui.social.im.model

/** How many friend requests wait for the user's answer. */
class NewFriendsCount(val count: Int = 0)
