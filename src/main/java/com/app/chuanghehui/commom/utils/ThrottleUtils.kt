package com.app.chuanghehui.commom.utils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Thins out a stream of input events, such as the keystrokes of a text.
 */
object ThrottleUtils {
    /** The text as it stands, and where it was changed. */
    class ApiEvent(val content: String, val index: Int? = null)

    /**
     * Hands the stream's emitter to onEmitter; of the events sent to it, onEvent gets on the main
     * thread the first and then the latest of each period of ms.
     */
    fun throttle(ms: Long, onEmitter: (ObservableEmitter<ApiEvent>) -> Unit, onEvent: (ApiEvent) -> Unit): Disposable =
        Observable.create<ApiEvent> { onEmitter(it) }
            .throttleLatest(ms, TimeUnit.MILLISECONDS, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onEvent(it) }
}
