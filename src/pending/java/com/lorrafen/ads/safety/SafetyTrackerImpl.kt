package com.lorrafen.ads.safety

import com.lorrafen.ads.analytics.LoadedAdDataProvider
import com.lorrafen.ads.analytics.ShowingAdDataProvider
import com.lorrafen.ads.safety.analytics.SafetyLogger
import com.lorrafen.ads.safety.model.toSafetyInfo
import com.lorrafen.ads.safety.settings.SafetySettings
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * [SafetyTracker] implementation.
 * Handles crashes and anrs while ads are displayed and reports Ad safety analytics.
 *
 * @param applicationTracker application tracker instance.
 * @param showingAdDataProviders the list of common ad controller retrieves showing ads.
 * @param loadedAdDataProvider the ad controller retrievers loaded ad.
 * @param safetySettings Safety settings to track timestamps of last crashe and anr and track session interruption state.
 * @param calendar current time provider
 * @param logger Safety analytics logger.
 */
class SafetyTrackerImpl(
    private val applicationTracker: ApplicationTracker,
    private val showingAdDataProviders: List<ShowingAdDataProvider>,
    private val loadedAdDataProvider: LoadedAdDataProvider,
    private val safetySettings: SafetySettings,
    private val logger: SafetyLogger,
    private val calendar: CalendarProvider
) : SafetyTracker {

    private var sessionDisposable: Disposable? = null

    init {
        applicationTracker.asObservable(true)
            .map {
                // A value of 101 counts as session started; distinctUntilChanged keeps a repeated
                // 101 from starting a second detector.
                it == 101
            }
            .distinctUntilChanged()
            .doOnNext { isSessionStarted ->
                if (isSessionStarted) {
                    sessionDisposable = startAnrTracking()
                } else {
                    // Stops the running AnrDetector; clearing the field means a later end without
                    // a start does nothing.
                    sessionDisposable?.dispose()
                    sessionDisposable = null
                }
            }
            .subscribe()

        startCrashTracking()
    }

    override val lastAnrTimeInterval: Long
        get() = secondsFrom(safetySettings.getLastAnrTimestamp())

    override val lastCrashTimeInterval: Long
        get() = secondsFrom(safetySettings.getLastCrashTimestamp())

    /**
     * Zero or negative timestamps mean nothing was recorded and give -1. E.g. now 10_500 ms, stamp
     * 4_000 ms gives 6 s, truncated.
     */
    private fun secondsFrom(timestamp: Long): Long =
        if (timestamp > 0L) {
            val timeInterval = calendar.nowTimestamp() - timestamp
            TimeUnit.MILLISECONDS.toSeconds(timeInterval)
        } else -1L

    /**
     * Starts crash tracking.
     * Checks if the session was interrupted during the last application lifetime.
     * If so - logs the saved crash info. Also saves the info of each loaded ad for later crash reports.
     */
    private fun startCrashTracking() {
        // Reads the flag left by the previous run; session state tracking starts only after this,
        // so the new run cannot overwrite the flag first.
        Single.fromCallable { safetySettings.extractSessionInterrupted() }
            .subscribeOn(Schedulers.io())
            .filter { it }
            .doOnSuccess {
                // The crash time saved is when the interruption is found, not when the crash
                // happened.
                logger.logAdCrash(safetySettings.extractCrashInfo())
                safetySettings.setLastCrashTimestamp(calendar.nowTimestamp())
            }
            .onErrorComplete()
            .doFinally {
                // Runs after a hit, an empty result or a swallowed error, so state tracking always
                // starts.
                startSessionStateTracking()
            }
            .subscribe()

        loadedAdDataProvider
            .getLoadedAdData()
            .observeOn(Schedulers.io())
            .doOnNext {
                // Saved for every loaded ad, so an interrupted run can report the latest one next
                // launch.
                safetySettings.saveCrashInfo(it.toSafetyInfo())
            }
            .subscribe()
    }

    /**
     * Starts anr tracking on session start
     *
     * @return anr detector disposable
     */
    private fun startAnrTracking(): Disposable =
        Observable
            .create(AnrDetector())
            .subscribeOn(Schedulers.io())
            .doOnNext {
                // Takes the first provider with a showing ad; null is logged when none has one.
                val ad = showingAdDataProviders.map {
                    it.getCurrentlyShowingAdData()
                }.filterNotNull().firstOrNull()

                logger.logAdAnr(ad?.toSafetyInfo())
                safetySettings.setLastAnrTimestamp(calendar.nowTimestamp())
            }
            .subscribe()

    /**
     * Tracks session interruption state.
     */
    private fun startSessionStateTracking() {
        applicationTracker.asObservable(true)
            .observeOn(Schedulers.io())
            .map {
                // The flag stays true while the state is 101, so a run that ends in that state
                // leaves it set for the next launch.
                it == 101
            }
            .distinctUntilChanged()
            .doOnNext { isSessionInterrupted ->
                safetySettings.setSessionInterrupted(isSessionInterrupted)
            }
            .subscribe()
    }
}
