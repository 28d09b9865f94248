package com.app.chuanghehui

import android.app.Application
import android.net.Uri
import com.app.chuanghehui.commom.retrofit.ApiStores
import com.app.chuanghehui.commom.retrofit.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    fun getApiService(): ApiStores = ApiStores.instance

    /**
     * Runs the call off the main thread and answers on it: onSuccess gets the envelope's data,
     * onFailure a network error or the server's message, and onComplete runs after either.
     */
    fun <T> httpRequest(
        observable: Observable<BaseResponse<T>>,
        onSuccess: (T) -> Unit,
        onFailure: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {}
    ) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                @Suppress("UNCHECKED_CAST")
                if (it.code == 200) onSuccess(it.data as T) else onFailure(Exception(it.msg))
                onComplete()
            }, {
                onFailure(it)
                onComplete()
            })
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
