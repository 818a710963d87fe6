/*
 * Forwards analytics events to Crashlytics as log lines, but only while the current config enables
 * analytics logs. The config can be replaced at any time, and each change is reported through
 * StabilityLog.
 */
package com.lorrafen.stability.crashlytics

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.stability.crashlytics.config.CrashlyticsConfig
import com.lorrafen.stability.log.StabilityLog
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Controller for Crashlytics.
 */
internal class CrashlyticsController : AnalyticsEventConsumer {

    override val name: String = CRASHLYTICS_LOG

    var config: CrashlyticsConfig = CrashlyticsConfig.empty()
        set(value) {
            // The configs are compared with equals, so assigning an equal config again logs
            // nothing.
            if (field != value) {
                StabilityLog.i(
                    "$TAG analytics logs ${if (value.isAnalyticsLogsEnabled) "enabled" else "disabled"}"
                )
            }

            field = value
        }

    /**
     * Fetched once, when the controller is constructed.
     */
    private val firebaseCrashlytics: FirebaseCrashlytics =
        FirebaseCrashlytics.getInstance()

    override fun onEvent(event: Event) {
        if (config.isAnalyticsLogsEnabled) {
            firebaseCrashlytics.log(event.toCrashlyticsMsg())
        }
    }

}

private const val CRASHLYTICS_LOG = "crashlytics_log"
private const val TAG = "[Crashlytics]"
