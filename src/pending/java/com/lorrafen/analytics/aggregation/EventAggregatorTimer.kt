/*
 * Wraps an Rx interval that calls the listener's flushEvents every intervalSec seconds on the io
 * scheduler. Start, restart and stop are synchronized on the instance, and run is called only from
 * inside them.
 */
package com.lorrafen.analytics.aggregation

import com.lorrafen.analytics.log.AnalyticsLog

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

internal class EventAggregatorTimer(
    private val listener: EventAggregatorTimerListener,
) {

    private var isRunning: Boolean = false
    private var timerDisposable: Disposable? = null
    var intervalSec: Int = 0
        private set

    private fun run() {
        isRunning = true
        // interval waits one full period before the first tick, so with 60 the flushes come at
        // 60s, 120s and so on.
        timerDisposable = Observable.interval(
            intervalSec.toLong(),
            TimeUnit.SECONDS,
            Schedulers.io()
        )
            .doOnNext { listener.flushEvents() }
            .subscribe()
    }

    @Synchronized
    fun start(intervalSec: Int) {
        // A running timer ignores start, even with a different interval; restart is the way to
        // change it.
        if (isRunning) {
            return
        } else {
            AnalyticsLog.v("[Aggregator] Start timer with interval ${intervalSec}s")
            this.intervalSec = intervalSec
            run()
        }
    }

    @Synchronized
    fun restart(intervalSec: Int) {
        // Does nothing when the timer is stopped or the interval is unchanged.
        if (isRunning && this.intervalSec != intervalSec) {
            AnalyticsLog.v("[Aggregator] Restarting timer with interval ${intervalSec}s")
            this.intervalSec = intervalSec
            timerDisposable!!.dispose()
            run()
        }
    }

    @Synchronized
    fun stop() {
        AnalyticsLog.v("[Aggregator] Stop timer")
        isRunning = false
        timerDisposable?.dispose()
        timerDisposable = null
    }
}
