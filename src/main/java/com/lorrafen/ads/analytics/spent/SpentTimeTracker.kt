/*
 * Adds up time spent in the app in persisted settings and fires milestone events. A one-second
 * timer runs while the session is STARTED or MERGED and adds one second to the stored total on
 * each tick. A second subscription watches that total and logs the 30-minute and 60-minute events
 * whenever it lands on a matching multiple.
 */
package com.lorrafen.ads.analytics.spent

import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SpentTimeTracker(
    sessionTracker: SessionTracker,
    private val settings: SpentTimeSettings,
    private val logger: SpentTimeLogger
) {

    private var timerDisposable: Disposable? = null

    init {
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .map {
                // 101 - session started, 103 - session resumed
                it == SessionState.STARTED || it == SessionState.MERGED
            }
            .distinctUntilChanged()
            .subscribe { active: Boolean ->
                if (active) {
                    startTracking()
                } else {
                    stopTracking()
                }
            }

        settings.spentTimeSecondsObservable
            .observeOn(Schedulers.computation())
            .skip(1)
            .subscribe { value ->
                if (value % HALF_HOUR_SEC == 0L) {
                    logger.logSpent30Min()
                }
                if (value % HOUR_SEC == 0L) {
                    logger.logSpent60Min()
                }
            }
    }

    private fun startTracking() {
        timerDisposable = Observable.interval(INTERVAL_SEC, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .subscribe {
                settings.spentTimeSeconds = settings.spentTimeSeconds + INTERVAL_SEC
            }
    }

    private fun stopTracking() {
        timerDisposable?.dispose()
        timerDisposable = null
    }
}

private const val INTERVAL_SEC = 1L
private const val HALF_HOUR_SEC = 60 * 30L
private const val HOUR_SEC = 60 * 60L
