package com.app.chuanghehui.model

import java.io.Serializable

class PublicCourseVipXCXBean {
    /**
     * A group buy. group_status 1 means the plan is sold by groups; status is the user's group:
     * 1 none yet, 3 forming, 4 formed; role 1 is the group's founder. Group prices are in cents.
     */
    data class Group(
        val group_status: Int = 0,
        val status: Int = 0,
        val role: Int = 0,
        val app_share_url: String = "",
        val activity_end_time: String = "",
        val avatars: List<String> = emptyList(),
        val goods: Goods = Goods(),
        val group_partner: GroupPartner = GroupPartner(),
        val after_sale: AfterSale = AfterSale()
    ) : Serializable

    data class Goods(
        val title: String = "",
        val poster: String = "",
        val price: Int = 0,
        val group_price: Int = 0,
        val type: Int = 0,
        val group_num: Int = 0,
        val group_founder_reward: String = ""
    ) : Serializable

    data class GroupPartner(
        val avatar: List<String> = emptyList(),
        val need_num: Int = 0
    ) : Serializable

    /**
     * Where a member gets help after buying: the adviser's WeChat.
     */
    data class AfterSale(
        val wechat_qrcode: String = "",
        val wechat_num: String = ""
    ) : Serializable
}
