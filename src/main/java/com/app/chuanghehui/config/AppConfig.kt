package com.app.chuanghehui.config

object AppConfig {
    /**
     * The API root, ending in "/". The system property "chh.baseUrl" points it at another server.
     */
    val baseUrl: String = System.getProperty("chh.baseUrl") ?: "http://localhost:8080/"

    /**
     * The root of the app's web pages, on the API's server.
     */
    val WEB_BASE_URL: String = baseUrl.trimEnd('/')

    var startPageShown = false
}
