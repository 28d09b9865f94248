/*
 * Holds a settings lookup and an MD5 helper.
 */
package com.app.chuanghehui.commom.utils

import android.content.Context
import java.security.MessageDigest

/**
 * Reads a value of the app's settings, "chh_settings".
 */
fun getSavedString(context: Context, key: String): String? =
    context.getSharedPreferences("chh_settings", Context.MODE_PRIVATE).getString(key, null)

/**
 * The string's UTF-8 bytes are hashed, and each byte is written as two lowercase hex digits, so 16
 * bytes give 32 characters.
 */
fun String.to32Md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
