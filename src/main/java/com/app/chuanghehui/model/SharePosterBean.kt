/*
 * Carries poster share data as one immutable record whose properties Gson binds to JSON keys
 * through SerializedName. Each annotation names the same key as its property, so a property can be
 * renamed in Kotlin without changing the JSON it reads or writes.
 */
package com.app.chuanghehui.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * uses, so keys missing from the JSON leave empty strings and zeros rather than nulls. button,
 * button_subtitle and url form one set, and the fields ending in 1 repeat it.
 */
data class SharePosterBean(@SerializedName("id")
                    val id: Int = 0,
                    @SerializedName("type")
                    val type: Int = 0,
                    @SerializedName("post_url")
                    val post_url: String = "",
                    @SerializedName("invitation")
                    val invitation: String = "",
                    @SerializedName("price")
                    val price: String = "",
                    @SerializedName("url")
                    val url: String = "",
                    @SerializedName("share_type")
                    val share_type: Int = 0,
                    @SerializedName("button")
                    val button: String = "",
                    @SerializedName("button_subtitle")
                    val button_subtitle: String = "",
                    @SerializedName("button1")
                    val button1: String = "",
                    @SerializedName("button1_subtitle")
                    val button1_subtitle: String = "",
                    @SerializedName("url1")
                    val url1: String = "",
                    @SerializedName("plan_id")
                    val plan_id: String = "",
                    @SerializedName("plan_title")
                    val plan_title: String = "",
                    @SerializedName("school_id")
                    val school_id: String = "",
                    @SerializedName("school_name")
                    val school_name: String = ""
)
