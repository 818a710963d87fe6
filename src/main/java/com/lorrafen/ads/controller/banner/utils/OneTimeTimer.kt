/*
 * Pausable countdown that calls onComplete once, on the main thread, after the given total of
 * running time. start schedules an Rx timer for the time still left and records when it began.
 * stop cancels that timer and subtracts the elapsed time, so a later start resumes the countdown.
 * Once the timer has fired, both calls are permanent no-ops.
 */
package com.lorrafen.ads.controller.banner.utils

import android.os.SystemClock

import com.lorrafen.log.BaseLog

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "[OneTimeTimer]"

class OneTimeTimer(
    intervalMillis: Long,
    private val log: BaseLog,
    private val onComplete: () -> Unit
) : Timer {

    private val isRunning = AtomicBoolean(false)
    private val _isCompleted = AtomicBoolean(false)

    private var lastStartTime: Long = 0
    private var timeLeftMillis: Long = intervalMillis
    private val disposable = SerialDisposable()

    override val isCompleted: Boolean
        get() = _isCompleted.get()

    override fun start() {
        if (_isCompleted.get()) {
            log.v("$TAG start skipped, already completed")
            return
        }

        // Stops a second start from scheduling a parallel timer.
        if (!isRunning.compareAndSet(false, true)) {
            log.v("$TAG start skipped, already started")
            return
        }

        lastStartTime = SystemClock.elapsedRealtime()

        log.v("$TAG started, ${timeLeftMillis}ms left")

        disposable.set(Completable.timer(timeLeftMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                done()
            })
    }

    override fun stop() {
        if (_isCompleted.get()) {
            log.v("$TAG stop skipped, already completed")
            return
        }

        if (!isRunning.compareAndSet(true, false)) {
            log.v("$TAG stop skipped, already stopped")
            return
        }

        // Disposes the pending timer, so done is not called.
        disposable.set(null)

        val interval = SystemClock.elapsedRealtime() - lastStartTime
        // Example: with 5000ms left and a stop after 2000ms, the next start schedules 3000ms.
        timeLeftMillis -= interval

        log.v("$TAG stopped, ${interval}ms elapsed, ${timeLeftMillis}ms left")
    }

    private fun done() {
        log.v("$TAG completed")

        isRunning.set(false)
        // Both flags are set before onComplete, so the callback already sees isCompleted as true.
        _isCompleted.set(true)

        onComplete()
    }
}
