package com.app.chuanghehui

import android.app.Application
import android.net.Uri

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        /**
         * The deep link the app was launched with, until a screen has handled it.
         */
        var launchUri: Uri? = null

        private lateinit var app: MyApp

        fun instance(): MyApp = app
    }
}
