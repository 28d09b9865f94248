package com.app.chuanghehui.config

import com.app.chuanghehui.MyApp

object AppConfig {
    /**
     * The API root, ending in "/". The system property "chh.baseUrl" points it at another server.
     */
    @JvmField
    val baseUrl: String = System.getProperty("chh.baseUrl") ?: "http://localhost:8080/"

    /**
     * The root of the app's web pages, on the API's server.
     */
    val WEB_BASE_URL: String = baseUrl.trimEnd('/')

    /**
     * The app's own folder for pictures it takes and compresses.
     */
    @JvmField
    val rootPath: String = MyApp.instance().getExternalFilesDir(null)?.path ?: MyApp.instance().filesDir.path

    /**
     * The object storage's address for public objects, without a trailing "/".
     */
    @JvmField
    val RES_BASE_URL: String = baseUrl + "chh-oss"

    var startPageShown = false
}
