package com.app.chuanghehui.Tools

import com.google.gson.Gson

object PojoUtils {
    /**
     * Reads an untyped part of a response, as Gson left it, as the given model.
     */
    fun <T> convert(source: Any?, type: Class<T>): T {
        val gson = Gson()
        return gson.fromJson(gson.toJson(source), type)
    }
}
