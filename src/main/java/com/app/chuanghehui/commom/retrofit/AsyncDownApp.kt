/*
 * Constructing the object starts the download at once, with no method to call: init picks the
 * target file, a new thread fetches download_url with OkHttp and streams the body into it, and the
 * file or the exception is posted to the activity's UI thread.
 */
package com.app.chuanghehui.commom.retrofit

import android.app.Activity
import com.app.chuanghehui.model.ConfigBean
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads the package of the server's app version on its own thread and reports on the main
 * thread.
 */
class AsyncDownApp(private val activity: Activity, config: ConfigBean, private val callback: Callback) {

    interface Callback {
        fun onSuccess(file: File)
        fun onFail(e: Exception)
    }

    init {
        // Internal storage is used when getExternalFilesDir returns null, and a file of the same
        // version is overwritten.
        val file = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "chuanghehui-${config.app_version}.apk")
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(config.download_url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("download failed: HTTP ${response.code()}")
                    file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                }
                activity.runOnUiThread { callback.onSuccess(file) }
            } catch (e: Exception) {
                activity.runOnUiThread { callback.onFail(e) }
            }
        }.start()
    }
}
