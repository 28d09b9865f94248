package com.app.chuanghehui.commom.base

import androidx.appcompat.app.AppCompatActivity
import com.app.chuanghehui.commom.retrofit.ApiStores
import com.app.chuanghehui.commom.retrofit.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseActivity : AppCompatActivity() {

    val apiStores: ApiStores = ApiStores.instance

    /**
     * Runs the call off the main thread and answers on it: success gets the envelope's data, fail
     * gets a network error or the server's message, and complete runs after either.
     */
    fun <T> httpRequest(
        observable: Observable<BaseResponse<T>>,
        success: (T?) -> Unit,
        fail: (Throwable) -> Unit = {},
        complete: () -> Unit = {}
    ) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 200) success(it.data) else fail(Exception(it.msg))
                complete()
            }, {
                fail(it)
                complete()
            })
    }
}
