/*
 * Holds one member record that Gson maps from snake_case JSON keys, with point totals and integer
 * status flags.
 */
package com.app.chuanghehui.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so absent JSON keys keep 0 or empty strings; the points and
 * certificate flag stay mutable.
 */
data class MyVipBean(
    @SerializedName("member_id")
    val member_id: Int = 0,
    @SerializedName("validity")
    val validity: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("my_point")
    var my_point: Int = 0,
    @SerializedName("my_expire_point")
    var my_expire_point: Int = 0,
    @SerializedName("binding_status")
    val binding_status: Int = 0,
    @SerializedName("invitation_status")
    val invitation_status: Int = 0,
    @SerializedName("certificate_has_new")
    var certificate_has_new: Int = 0,

) : Serializable
