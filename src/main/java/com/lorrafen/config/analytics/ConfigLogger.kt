/*
 * Builds analytics events about config loading and sends them to an AnalyticsEventConsumer, which
 * defaults to the Analytics singleton. The two "loaded" events carry the time elapsed since a
 * caller-supplied start, measured with SystemClock.elapsedRealtime. Callers must therefore take
 * that start from the same clock. The general loaded and failed events also get common info
 * attached; the lanvitec event does not.
 */
package com.lorrafen.config.analytics

import android.os.SystemClock
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

private const val ISSUE = "issue"

private const val EVENT_NAME_CONFIG_LOAD_FAILED = "ad_config_load_failed"
private const val EVENT_NAME_CONFIG_LOADED = "ad_config_loaded"
private const val EVENT_NAME_LANVITEC_CONFIG_LOADED = "ad_lanvitec_config_loaded"
private const val TIME_05S = "time_05s"

/**
 * Send analytics about config loading.
 */
internal class ConfigLogger(
        private val commonInfo: AnalyticsInfoProvider,
        private val analytics: AnalyticsEventConsumer = Analytics.getInstance()
) {

    fun sendConfigLoaded(startLoadTime: Long) {
        // The end time is read before the event is built, and getTimeDelta buckets start-to-end in
        // 5-second steps under the time_05s key.
        val currentElapsedTime = SystemClock.elapsedRealtime()

        Event.Builder(EVENT_NAME_CONFIG_LOADED.toString()).apply {
            commonInfo.attachToEvent(this)

            set(TIME_05S, getTimeDelta(startLoadTime, currentElapsedTime, TimeStep.STEP_05S))
        }.build().send(analytics)
    }

    fun sendLanviTecConfigLoaded(startLoadTime: Long) {
        val currentElapsedTime = SystemClock.elapsedRealtime()

        // No commonInfo is attached here, so this event carries only the time bucket.
        Event.Builder(EVENT_NAME_LANVITEC_CONFIG_LOADED.toString()).apply {
            set(TIME_05S, getTimeDelta(startLoadTime, currentElapsedTime, TimeStep.STEP_05S))
        }.build().send(analytics)
    }

    /**
     * The issue text is sent as given under the "issue" key, together with the common info.
     */
    fun sendConfigLoadFailed(issue: String) {
        Event.Builder(EVENT_NAME_CONFIG_LOAD_FAILED.toString()).apply {
            commonInfo.attachToEvent(this)

            set(ISSUE, issue)
        }.build().send(analytics)
    }
}
