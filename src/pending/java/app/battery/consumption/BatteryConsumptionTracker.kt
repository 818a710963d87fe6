/*
 * Keeps the tracker's public fields in step with the battery consumption config and the
 * application state. The init block chains flows. The observed config, with null replaced by a
 * default, is stored in consumptionConfig. Each application state emission resets lastSampleTime.
 * Each combined config and state pair clears session. The enabled flag taken from the config
 * clears trackingState when false. The chain is passed with BatteryConsumptionScope to k.r. The
 * tracking field is written from outside, by TrackingStateCollector.update.
 */
package app.battery.consumption

import app.battery.config.BatteryConsumptionConfig
import app.battery.config.BatteryConsumptionConfigImpl
import app.battery.coroutines.BatteryConsumptionScope
import app.battery.remote.BatteryConsumptionConfigDeserializer
import app.battery.session.ChargeSession
import app.battery.storage.BatteryConsumptionStorage
import app.config.ConfigProvider
import app.lifecycle.ApplicationTracker
import app.time.Calendar
import kotlinx.coroutines.flow.map
import m50.r2_2
import p50.f1_2
import p50.i1_2
import p50.k
import p50.y_2

/**
 * Tracks battery consumption according to [BatteryConsumptionConfig].
 */
internal class BatteryConsumptionTracker(
    configProvider: ConfigProvider,
    applicationTracker: ApplicationTracker,
    calendar: Calendar,
    val storage: BatteryConsumptionStorage,
    val config: BatteryConsumptionLogger
) {

    /**
     * Cleared to null on every emitted config and application state pair.
     */
    var session: ChargeSession? = null
    /**
     * Reset to 0 on every application state emission.
     */
    var lastSampleTime = 0L
    var trackingState: BatteryConsumptionState.Tracking? = null
    var tracking: Boolean = false
    var job: r2_2? = null
    /**
     * Starts as a default-built config so it holds a value before the first emission arrives.
     */
    var consumptionConfig: BatteryConsumptionConfig = BatteryConsumptionConfigImpl.Builder().build()

    init {
        // Keeps the latest config
        val configFlow = y_2(
            configProvider.observeConfig(BatteryConsumptionConfigDeserializer(), false)
                .map { it ?: BatteryConsumptionConfigImpl.Builder().build() }
        ) { newConfig: BatteryConsumptionConfig, _: Any? ->
            consumptionConfig = newConfig
            // The lambda must return Unit because its only job is to store the new config.
            Unit
        }
        val appStateFlow = f1_2(
            { _: Any?, _: Any? ->
                lastSampleTime = 0L
                Unit
            },
            applicationTracker.observeState(true)
        )
        // Config and application state are combined to decide whether tracking runs
        val stateFlow = f1_2(
            { _: Any?, _: Any? ->
                session = null
                Unit
            },
            i1_2(configFlow, appStateFlow) { newConfig: BatteryConsumptionConfig, appState: Int, _: Any? ->
                newConfig to appState
            }
        )
        // Only isEnabled feeds the tracking flag, so other config fields and the application state
        // do not change it.
        val trackingFlow = k.i(
            stateFlow.map { state: Pair<BatteryConsumptionConfig, Int> -> state.first.isEnabled }
        )
        // A false flag clears trackingState, while true leaves any existing trackingState in
        // place.
        k.r(
            f1_2(
                { enabled: Boolean, _: Any? ->
                    if (!enabled) trackingState = null
                    Unit
                },
                trackingFlow
            ),
            BatteryConsumptionScope
        )
    }
}
