package com.app.chuanghehui.social.utils

import android.content.Context
import android.text.format.Formatter

object FileUtil {
    @JvmStatic
    fun formatFileSize(context: Context, size: Long): String = Formatter.formatFileSize(context, size)
}
