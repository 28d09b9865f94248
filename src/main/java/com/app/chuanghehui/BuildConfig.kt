package com.app.chuanghehui

import com.app.chuanghehui.config.AppConfig

/**
 * Build settings: HOST is the root of the app's web pages.
 */
object BuildConfig {
    val HOST: String = AppConfig.WEB_BASE_URL
}
