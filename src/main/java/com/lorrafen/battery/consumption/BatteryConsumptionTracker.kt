/*
 * Tracks battery consumption while the app is in the foreground and consumption is enabled,
 * sending one data record for each timer interval. The init pipeline combines config updates with
 * app state and stores the latest config. It calls startTracking or stopTracking only when the
 * "enabled and foreground" result changes. startTracking subscribes to charging changes and starts
 * a RepeatableTimer. The timer's onStart opens a builder through onIntervalStart, and its
 * onInterval closes that builder through onIntervalEnd and passes the result to the logger.
 * dataBuilder, isCharging and foregroundStartTimestamp are shared between the Rx callbacks and the
 * timer callbacks.
 */
package com.lorrafen.battery.consumption

import com.lorrafen.battery.config.BatteryConfig
import com.lorrafen.battery.config.BatteryConfigDeserializer
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig
import com.lorrafen.battery.log.BatteryLog
import com.lorrafen.battery.system.BatteryInfoProvider
import com.lorrafen.battery.utils.RepeatableTimer
import com.lorrafen.battery.utils.Timer
import com.lorrafen.config.ConfigApi
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * Track battery consumption.
 * Send consumption data via [BatteryConsumptionLogger].
 * Consumption sending config is located in [BatteryConfig] by key [KEY_CONSUMPTION].
 */
internal class BatteryConsumptionTracker(
    configApi: ConfigApi,
    applicationTracker: ApplicationTracker,
    private val calendarProvider: CalendarProvider,
    private val batteryInfoProvider: BatteryInfoProvider,
    private val logger: BatteryConsumptionLogger,
) {

    /**
     * Latest config from the init pipeline. On a config stream error, onErrorReturn reuses this
     * value, and startTracking reads its interval.
     */
    private var config: BatteryConsumptionConfig = BatteryConsumptionConfig.empty()
    /**
     * Set on each FOREGROUND emission and copied into each interval's start data. It stays 0 until
     * the first foreground state.
     */
    private var foregroundStartTimestamp: Long = 0L

    private var timer: Timer? = null
    /**
     * Non-null only while an interval is open. onIntervalEnd and stopTracking reset it to null.
     */
    private var dataBuilder: BatteryConsumptionIntervalData.Builder? = null

    private var isChargingDisposable: Disposable? = null
    /**
     * Cached so a new interval can record the charging state at its start, even if no change is
     * emitted during that interval.
     */
    private var isCharging: Boolean = false

    init {
        /* Start/stop tracking according to config and app state */
        Observable
            .combineLatest(
                configApi.asConfigObservable(BatteryConfig::class.java, BatteryConfigDeserializer())
                    .map { it.consumptionConfig }
                    .onErrorReturn { config },
                applicationTracker.asObservable(true)
                    .doOnNext { state ->
                        if (state == ApplicationState.FOREGROUND) {
                            /* Save a timestamp when app is in foreground */
                            foregroundStartTimestamp = calendarProvider.nowTimestamp()
                        }
                    },
                BiFunction { configValue: BatteryConsumptionConfig, appState: Int -> configValue to appState }
            )
            .doOnNext { (configValue, _) -> config = configValue }
            .map { (configValue, appState) ->
                /* Configured and app currently in foreground */
                configValue.isEnabled && appState == ApplicationState.FOREGROUND
            }
            .distinctUntilChanged() // start/stop only during appState/config change
            .doOnNext { needToTrack ->
                if (needToTrack) {
                    startTracking()
                } else {
                    stopTracking()
                }
            }
            .subscribe()
    }

    /**
     * Start tracking with latest config and setup interval callbacks.
     */
    private fun startTracking() {
        BatteryLog.i("$TAG Start tracking")

        // Read once, so the timer and all start data use the same interval. Because
        // distinctUntilChanged only reacts to the tracking flag, a new interval value that keeps
        // tracking enabled takes effect only after a stop and restart.
        val trackingIntervalMillis = config.trackingIntervalMillis

        isChargingDisposable = batteryInfoProvider.observeIsCharging()
            .doOnNext {
                isCharging = it
                // The builder is null when no interval is open, so the change is then only cached
                // in isCharging.
                dataBuilder?.onChargingChanged(it)
            }
            .subscribe()

        timer = RepeatableTimer(
            intervalMillis = trackingIntervalMillis,
            onStart = {
                BatteryLog.i("$TAG On interval start")
                onIntervalStart(trackingIntervalMillis)
            },
            onInterval = {
                BatteryLog.i("$TAG On interval end")
                val data = onIntervalEnd()
                if (data != null) {
                    logger.sendBatteryConsumption(data)
                } else {
                    BatteryLog.e("$TAG Can't send battery consumption, data is missing")
                }
            }
        )
            .also { it.start() }
    }

    /**
     * Called on each lap start.
     */
    private fun onIntervalStart(currentTrackingIntervalMillis: Long) {
        // Keeps the first start snapshot if onStart fires again before the interval has ended.
        if (dataBuilder != null) {
            BatteryLog.w("$TAG onIntervalStart, interval already started, skipped")
            return /* interval already started */
        }
        dataBuilder = BatteryConsumptionIntervalData.Builder()
            .setStartData(
                foregroundStartTimestamp = foregroundStartTimestamp,
                trackingIntervalMillis = currentTrackingIntervalMillis,
                startData = getBatteryConsumptionData(),
                isCharging = isCharging
            )
    }

    /**
     * Called on each lap end.
     * @return [BatteryConsumptionIntervalData] for the ended lap, or null if no lap was started
     */
    private fun onIntervalEnd(): BatteryConsumptionIntervalData? {
        // The builder is taken and cleared before building, so the next onIntervalStart can open a
        // new interval. An end without a start returns null, and the caller logs an error instead
        // of sending.
        val builder = dataBuilder
        dataBuilder = null

        return if (builder == null) {
            BatteryLog.w("$TAG onIntervalEnd, interval not started, force end")
            null /* interval was not started */
        } else {
            builder.setEndData(endData = getBatteryConsumptionData())
                .build()
        }
    }

    /**
     * Request new consumption data info.
     */
    private fun getBatteryConsumptionData(): BatteryConsumptionData =
        with(batteryInfoProvider.batteryInfo) {
            // Used for both the start and end snapshots, each stamped with the current time.
            BatteryConsumptionData(
                timestamp = calendarProvider.nowTimestamp(),
                batteryLevel = level,
                batteryTemperature = temperature,
                batteryHealth = health
            )
        }

    /**
     * Stop tracking and stop callbacks immediately, ignore remaining time.
     */
    private fun stopTracking() {
        BatteryLog.i("$TAG Stop tracking")

        // Stopping the timer first prevents further interval callbacks from running after tracking
        // has ended.
        timer?.stop()
        timer = null

        // Discards a partly filled interval, so nothing is sent for the remaining time.
        dataBuilder = null

        // Ends charging updates. isCharging keeps its last value until the next startTracking
        // subscribes again.
        isChargingDisposable?.dispose()
        isChargingDisposable = null
    }
}
