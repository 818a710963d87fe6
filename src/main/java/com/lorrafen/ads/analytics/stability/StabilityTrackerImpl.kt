/*
 * Records ad and app stability signals and reports crashes and ANRs through the logger. On
 * construction it reads whether the previous session was interrupted and, if so, logs a crash
 * using the ad info and memory data saved earlier; only then does it start marking the current
 * session state. Meanwhile it mirrors the showing ad and controller load states into safety
 * settings and wraps the default uncaught exception handler. An ANR detector runs only while the
 * app is in the foreground, and the last crash and ANR times are exposed as seconds elapsed.
 */
package com.lorrafen.ads.analytics.stability

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.stability.data.CrashMemoryData
import com.lorrafen.ads.controller.AdControllerInfoProvider
import com.lorrafen.ads.safety.AnrDetector
import com.lorrafen.ads.safety.model.toSafetyInfo
import com.lorrafen.ads.safety.settings.SafetySettings
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.rx.Some
import com.lorrafen.stability.Stability
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class StabilityTrackerImpl(
    private val applicationTracker: ApplicationTracker,
    private val adControllerInfoProviders: List<AdControllerInfoProvider>,
    private val safetySettings: SafetySettings,
    private val logger: StabilityLogger,
    private val calendar: CalendarProvider,
    private val stability: Stability
) : StabilityTracker {

    /**
     * Holds the running ANR detector subscription; it is non-null only from a foreground
     * transition until the next background transition.
     */
    private var sessionDisposable: Disposable? = null

    init {
        //Start or stop anr tracking on app state change (state 101 enables tracking)
        applicationTracker.asObservable(true)
            .map { appState ->
                appState == ApplicationState.FOREGROUND
            }
            .distinctUntilChanged()
            .subscribe { enableAnrTracking ->
                if (enableAnrTracking) {
                    // distinctUntilChanged lets only transitions through, so a second detector is
                    // not started while one is already running.
                    sessionDisposable = startAnrTracking()
                } else {
                    sessionDisposable?.dispose()
                    sessionDisposable = null
                }
            }

        startCrashTracking()
    }

    override val lastAnrTimeInterval: Long
        get() = secondsFrom(safetySettings.getLastAnrTimestamp())

    override val lastCrashTimeInterval: Long
        get() = secondsFrom(safetySettings.getLastCrashTimestamp())

    private fun startCrashTracking() {
        // A stored interrupted flag means the previous process ended while marked foreground,
        // which is treated as a crash. Session tracking starts in doFinally, after this read, so
        // the current session cannot overwrite the flag before it is checked.
        Single.fromCallable {
            safetySettings.extractSessionInterrupted()
        }.subscribeOn(Schedulers.io())
            .filter { isLastSessionCrashed ->
                isLastSessionCrashed
            }
            .doOnSuccess {
                // Logs data the previous process persisted before it died; onErrorComplete drops
                // any read or logging error, because subscribe() has no error handler.
                logger.logAdCrash(
                    safetySettings.extractShowingAdInfo(),
                    safetySettings.extractCrashMemoryData(),
                    safetySettings.extractControllerLoadState(AdType.BANNER),
                    safetySettings.extractControllerLoadState(AdType.INTERSTITIAL),
                    safetySettings.extractControllerLoadState(AdType.REWARDED)
                )
                safetySettings.setLastCrashTimestamp(calendar.nowTimestamp())
            }.onErrorComplete()
            .doFinally { startSessionStateTracking() }
            .subscribe()

        //Store impression info to safety settings to be able to restore it in case of crash
        Observable.merge(adControllerInfoProviders.map { it.showingAdInfo })
            .observeOn(Schedulers.io())
            .subscribe {
                // Some carries the ad currently shown; anything else means nothing is showing, so
                // the saved info is cleared.
                if (it is Some) {
                    safetySettings.saveShowingAdInfo(it.value.toSafetyInfo())
                } else {
                    safetySettings.clearShowingAdInfo()
                }
            }

        //Store ad controller state to safety settings to be able to restore it in case of crash
        Observable.merge(adControllerInfoProviders.map { it.loadStateInfo })
            .observeOn(Schedulers.io())
            .subscribe {
                // A load state without a provider clears the saved entry for its ad type instead
                // of storing it.
                if (it.provider == null) {
                    safetySettings.clearControllerLoadState(it.type)
                } else {
                    safetySettings.saveControllerLoadState(it)
                }
            }

        //Crash handler is set on the UI thread
        Completable.fromAction {
            // Captures the existing handler before replacing it, so the new one can pass the
            // exception on after saving RAM and disk info.
            val defaultUncaughtExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                safetySettings.saveCrashMemoryData(
                    CrashMemoryData(
                        ramInfo = stability.getRamInfo(),
                        diskInfo = stability.getDiskInfo()
                    )
                )
                // With no previous handler, the process exits with status 2.
                defaultUncaughtExceptionHandler?.uncaughtException(t, e)
                    ?: exitProcess(2)
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun startAnrTracking(): Disposable {
        return Observable.create(AnrDetector())
            .subscribeOn(Schedulers.io())
            .subscribe {
                // Takes the first provider, in list order, that reports a showing ad, and logs
                // null when none does.
                val stabilityData = adControllerInfoProviders
                    .mapNotNull { it.currentlyShowingAdData }
                    .firstOrNull()
                logger.logAdAnr(stabilityData?.toSafetyInfo())
                safetySettings.setLastAnrTimestamp(calendar.nowTimestamp())
            }
    }

    private fun startSessionStateTracking() {
        // Saves true while in the foreground and false otherwise, so a process that dies in the
        // foreground leaves true for the next launch to read.
        applicationTracker.asObservable(true)
            .observeOn(Schedulers.io())
            .map { appState ->
                appState == ApplicationState.FOREGROUND
            }
            .distinctUntilChanged()
            .subscribe { sessionInterrupted ->
                safetySettings.setSessionInterrupted(sessionInterrupted)
            }
    }

    private fun secondsFrom(timestamp: Long): Long {
        // A non-positive timestamp means none was stored and yields -1. For example, now 10_000 ms
        // and timestamp 4_500 give 5_500 ms, which truncates to 5 seconds.
        return if (timestamp > 0L) {
            val millsFromLast = calendar.nowTimestamp() - timestamp
            TimeUnit.MILLISECONDS.toSeconds(millsFromLast)
        } else -1L
    }
}
