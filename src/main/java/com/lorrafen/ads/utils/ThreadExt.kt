/*
 * Runs blocks on chosen threads with RxJava. withMainThread runs a block immediately on the main
 * looper, or posts it there from another thread. withMainThreadBlocking does the same but waits
 * for the block's result. withIoThreadPool runs a block on the IO scheduler and logs errors
 * instead of passing them on.
 */
package com.lorrafen.ads.utils

import android.os.Looper
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.log.BaseLog
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

inline fun withMainThread(crossinline block: () -> Unit) {
    if (isMainThread()) {
        block()
    } else {
        // When posted, the block runs later, and its errors reach RxJava's global error handler
        // because subscribe has no error callback.
        Completable
            .fromAction { block() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}

/**
 * defaultValue replaces an exception only off the main thread; on the main thread, the exception
 * reaches the caller.
 */
inline fun <R : Any> withMainThreadBlocking(defaultValue: R, crossinline block: () -> R): R {
    return if (isMainThread()) {
        block()
    } else {
        Single
            .fromCallable { block() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(defaultValue)
            .blockingGet()
    }
}

fun isMainThread(): Boolean {
    // On a thread without a Looper, myLooper returns null, which differs from the main looper, so
    // the result is false.
    return Looper.myLooper() == Looper.getMainLooper()
}

fun withIoThreadPool(
    log: BaseLog = AdsLog,
    errorMessage: String? = null,
    block: () -> Unit
) {
    Completable
        .fromAction { block() }
        .subscribeOn(Schedulers.io())
        .doOnError { error ->
            if (errorMessage == null) {
                log.e("Executing block finished with error: ${error.message}", error)
            } else {
                log.e("${errorMessage}: ${error.message}")
            }
        }
        .onErrorComplete()
        .subscribe()
}
