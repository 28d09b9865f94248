package com.app.chuanghehui.social.im.model

/**
 * A friend request sent to the user: status 0 waits for an answer, 1 accepted, 2 refused, 3
 * expired.
 */
class NewFriendsBean(val id: Int = 0, val application: String? = null, var status: Int = 0, val applicator: Applicator? = null) {
    class Applicator(val id: Int = 0, val avatar: String? = null, val nickname: String? = null)
}
