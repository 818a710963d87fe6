package com.lorrafen.battery.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Runs laps of [intervalMillis] on the main thread: [onStart] when a lap starts, [onInterval] when
 * it ends, and the next lap starts at once until [stop].
 */
internal class RepeatableTimer(
    private val intervalMillis: Long,
    private val onStart: () -> Unit,
    private val onInterval: () -> Unit
) : Timer {

    private var disposable: Disposable? = null

    override fun start() {
        stop()
        onStart()
        disposable = Observable.interval(intervalMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                onInterval()
                onStart()
            }
    }

    override fun stop() {
        disposable?.dispose()
        disposable = null
    }
}
