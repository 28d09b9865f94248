package com.app.chuanghehui.download.config

import android.content.Context
import java.io.File

/**
 * Where downloads are kept: the media files and the list of downloads, in the app's storage.
 */
class DownloadConfig(context: Context) {
    val dir = File(context.filesDir, "downloads")
}
