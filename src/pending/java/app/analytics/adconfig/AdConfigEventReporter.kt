/*
 * Builds and sends analytics events about the ad config: one with a bucketed load time, and one
 * with the triggered events, the loaded metrics and the request issue. Each method creates an
 * Event.Builder, adds the common parameters from the CommonInfo given at construction, then adds
 * its own parameters. It sends the built event through the sender from Analytics.getInstance().
 * The update report is skipped once a MediationRules object is marked reported. The method sets
 * that mark itself after sending, so each non-null rules object yields at most one update event.
 */
package app.analytics.adconfig

import android.os.SystemClock
import app.analytics.common.CommonInfo
import app.analytics.common.CommonInfoProvider
import app.analytics.core.Analytics
import app.analytics.core.AnalyticsSender
import app.analytics.time.TimeInterval
import app.analytics.time.TimeStep
import config.request.RequestError
import com.lorrafen.analytics.event.Event
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.e_2

/**
 * Reports events related to the ad config
 */
internal class AdConfigEventReporter(
    commonInfo: CommonInfo
) {

    private val analytics: CommonInfoProvider = commonInfo
    private val eventSink: AnalyticsSender = Analytics.getInstance()
    /**
     * Gson is created on the first update report and reused by later calls.
     */
    private val gson = lazy { Gson() }

    /**
     * Report ad config loading
     *
     * @param loadTimeMillis loading time
     */
    fun reportConfigLoaded(loadTimeMillis: Long) {
        // The current elapsed-realtime reading is passed with the load time to TimeInterval.format
        // with a 5-second step, and the result becomes the time_05s parameter.
        val bootTime = SystemClock.elapsedRealtime()
        val loadEvent = Event.Builder("ad_config_loaded", 8, false, false)
        analytics.addCommonParams(loadEvent)
        loadEvent.addParam(
            TimeInterval.format(loadTimeMillis, bootTime, TimeStep.STEP_05S),
            "time_05s"
        )
        loadEvent.build().send(eventSink)
    }

    /**
     * Report config update with the triggered events and metrics, once per [mediationRules]
     */
    fun reportConfigUpdated(
        issue: RequestError,
        triggeredEvents: e_2?,
        loadedMetrics: JsonObject?,
        mediationRules: MediationRules?
    ) {
        // A null rules object never returns here, so calls without rules always report.
        if (mediationRules?.isReported == true) return
        val updateEvent = Event.Builder("ad_config_updated", 8, false, false)
        analytics.addCommonParams(updateEvent)
        // Both optional sections go into one JSON object, which is serialized as the string
        // parameter triggered_events; with both inputs null it is sent as "{}".
        val params = JsonObject()
        if (triggeredEvents != null) {
            val jsonTriggeredEvents = gson.value.toJsonTree(triggeredEvents)
            if (jsonTriggeredEvents != null) {
                params.add("triggered", jsonTriggeredEvents)
            }
        }
        if (loadedMetrics != null) {
            val jsonMetrics = gson.value.toJsonTree(loadedMetrics)
            if (jsonMetrics != null) {
                params.add("metrics", jsonMetrics)
            }
        }
        updateEvent.addParam(
            gson.value.toJson(params),
            "triggered_events"
        )
        updateEvent.addValue(
            issue.value,
            "issue"
        )
        updateEvent.build().send(eventSink)
        // The mark is set only after send returns, so an exception while building or sending
        // leaves the rules unmarked and a later call reports again.
        if (mediationRules != null && !mediationRules.isReported) {
            mediationRules.isReported = true
        }
    }
}
