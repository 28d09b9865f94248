/*
 * Maps a teacher detail record by Gson serialized names, and every property has a non-null
 * default, so an instance can be built without arguments.
 */
package com.app.chuanghehui.model

import com.google.gson.annotations.SerializedName

/**
 * The commodities list reuses the Mapping type nested in MainBean.HomeColumn instead of declaring
 * its own.
 */
data class TeacherDetailBean(
        @SerializedName("id") val id: Int=0,
        @SerializedName("name") val name: String="",
        @SerializedName("brief") val brief: String="",
        @SerializedName("avatar") val avatar: String="",
        @SerializedName("created_at")  val createdAt: String="",
        @SerializedName("tags") val tags: List<Tag> = listOf(),
        @SerializedName("info")val info: List<Info> = listOf(),
        @SerializedName("commodities") val commodities: List<MainBean.HomeColumn.Mapping> = listOf()
) {
    /**
     * Info pairs a subject string with a content string.
     */
    data class Info(@SerializedName("subject") val subject: String="",
                    @SerializedName("content") val content: String="")

    data class Tag( @SerializedName("id") val id: Int=0,
                    @SerializedName("name") val name: String="")
}
