package com.app.chuanghehui.config

object AppConfig {
    /**
     * The API root, ending in "/". The system property "chh.baseUrl" points it at another server.
     */
    val baseUrl: String = System.getProperty("chh.baseUrl") ?: "http://localhost:8080/"

    var startPageShown = false
}
