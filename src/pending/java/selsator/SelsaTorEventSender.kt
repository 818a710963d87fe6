package selsator

import analyticstracker.AnalyticsTracker
import com.lorrafen.analytics.event.CustomEvent
import kotlin.math.absoluteValue
import timestep.TimeStep
import timestep.TimeSteps

/**
 * A class responsible for sending ad attribution events to analytics.
 *
 * @property analytics The analytics component to log events.
 */
internal class SelsaTorEventSender(
    private val analytics: AnalyticsTracker,
) {

    /**
     * Sends an event for the Ad Attribution Result.
     *
     * @param by The attribution source.
     * @param byCa The campaign attribute.
     * @param byC The cohort attribute.
     * @param issue The attribution issue.
     * @param time The attribution time.
     */
    fun sendAttribution(
        by: String?,
        byCa: String?,
        byC: Double?,
        issue: String,
        time: Long?,
    ) {
        val event = CustomEvent.Builder("ad_attribution", 8, false, false).apply {
            by?.let { setParam(it, "by") }
            byCa?.let { setParam(it, "by_ca") }
            // Only finite values are sent.
            byC?.let { if (it.absoluteValue <= Double.MAX_VALUE) params.putDouble("by_c", it) }
            // The time is reduced to its one-second step before sending.
            time?.let { setParam(TimeSteps.stepOf(it, TimeStep.STEP_01S), "time_01s") }
            // The issue is always sent, unlike the optional parameters above.
            setParam(issue, "issue")
        }.build()

        analytics.sendEvent(event)
    }
}
