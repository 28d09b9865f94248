package com.app.chuanghehui.event

/**
 * The friends or friend requests have changed.
 */
class FriendListRefreshEvent
