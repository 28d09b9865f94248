/*
 * Screen size and dp conversions, read from the resources' display metrics.
 */
package com.app.chuanghehui.commom.utils

import android.app.Activity
import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidthDp(activity: Activity): Int = (getScreenWidth(activity) / activity.resources.displayMetrics.density).toInt()

    /**
     * Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5 + 0.5, which
     * gives 28 px.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Number): Int = (dp.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()
}
