/*
 * Pausable periodic timer that calls onTick on the main thread every intervalMillis of running
 * time. start emits the first tick once the time left to the next tick has passed, then one every
 * interval. stop cancels the stream and works out how much of the current period remains, so a
 * resume keeps the original rhythm.
 */
package com.lorrafen.ads.controller.banner.utils

import android.os.SystemClock

import com.lorrafen.ads.controller.banner.log.BannerLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class RepeatableTimer(
    private val tag: String,
    private val intervalMillis: Long,
    private val onTick: () -> Unit
) : Timer {

    override var isCompleted = false
        private set

    private val isRunning = AtomicBoolean(false)
    private var lastStartTime: Long = 0

    private var timeLeftMillis: Long = intervalMillis
    private val disposable = SerialDisposable()

    override fun start() {
        if (!isRunning.compareAndSet(false, true)) {
            BannerLog.v("$tag start skipped, already started")
            return
        }

        lastStartTime = SystemClock.elapsedRealtime()

        BannerLog.v("$tag started, ${timeLeftMillis}ms left")

        disposable.set(Observable.interval(timeLeftMillis, intervalMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tick()
            })
    }

    override fun stop() {
        if (!isRunning.compareAndSet(true, false)) {
            BannerLog.v("$tag stop skipped, already stopped")
            return
        }

        disposable.set(null)

        val interval = SystemClock.elapsedRealtime() - lastStartTime

        if (interval >= timeLeftMillis) {
            // Example: interval 1000 with 300 left, stopped after 1800. Ticks came at 300 and
            // 1300, so 1000 - (1500 % 1000) = 500ms remain.
            timeLeftMillis = intervalMillis - (interval - timeLeftMillis) % intervalMillis
        } else {
            // No tick happened yet, so only the elapsed time is taken off.
            timeLeftMillis -= interval
        }

        BannerLog.v("$tag stopped, ${interval}ms elapsed, ${timeLeftMillis}ms left")
    }


    private fun tick() {
        BannerLog.v("$tag tick")
        onTick.invoke()
    }

}
