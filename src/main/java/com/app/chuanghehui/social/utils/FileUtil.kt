/*
 * Formats a byte count as readable text for the device's locale, and reads an image file's width
 * and height from its header alone.
 */
package com.app.chuanghehui.social.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.text.format.Formatter

object FileUtil {
    @JvmStatic
    fun formatFileSize(context: Context, size: Long): String = Formatter.formatFileSize(context, size)

    /**
     * An image file's width and height, without reading its pixels.
     */
    @JvmStatic
    fun getImageWidthHeight(path: String): IntArray {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Returns null here and only fills the out fields, which are -1 when the file cannot be
        // decoded.
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }
}
