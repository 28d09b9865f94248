package com.app.chuanghehui.model

data class LoginData(val user: User = User()) {
    /**
     * is_guest is 1 for an account the server made for a device rather than a person; is_member
     * "1" for a member.
     */
    data class User(
        val id: String = "",
        val accessToken: String = "",
        val mobile: String? = null,
        val avatar: String? = null,
        val is_guest: Int = 0,
        val is_member: String = "0"
    )
}
