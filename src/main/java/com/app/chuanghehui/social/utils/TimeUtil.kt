package com.app.chuanghehui.social.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * More than three minutes have passed since the moment.
     */
    @JvmStatic
    fun isIntervalTimeMore3Min(millis: Long): Boolean = System.currentTimeMillis() - millis > 3 * 60 * 1000

    /**
     * How long ago the moment was: "刚刚", minutes, hours, days, then the date.
     */
    @JvmStatic
    fun getIntervalTime(millis: Long): String {
        val minutes = (System.currentTimeMillis() - millis) / 60_000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 24 * 60 -> "${minutes / 60}小时前"
            minutes < 30 * 24 * 60 -> "${minutes / (24 * 60)}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))
        }
    }

    /**
     * Today as "yyyyMMdd", a folder name for uploads.
     */
    @JvmStatic
    fun getNowTimeStr(): String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
}
