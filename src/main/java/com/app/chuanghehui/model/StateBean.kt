/*
 * Models a three-level hierarchy in which each entry holds cities and each City lists its area
 * names as plain strings.
 */
package com.app.chuanghehui.model

import com.google.gson.annotations.SerializedName

data class StateBean(
        @SerializedName("name") var name: String="",
        @SerializedName("Letter") var letter: String="",
        @SerializedName("city") var city:List<City> = listOf()
){
    data class City(
            @SerializedName("name") var name: String="",
            @SerializedName("area") var area: List<String> = listOf()
    )
}
