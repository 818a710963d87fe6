/*
 * Turns an attempt record into one "ad_attempt_multiadunit" analytics event. The event carries the
 * record's properties, its ad type value and its bidding data serialized to JSON, and is then
 * logged.
 */
package bidding

import analytics.EventLogger
import attempt.AttemptRecorder
import com.lorrafen.analytics.event.AnalyticsEvent
import com.google.gson.Gson

/**
 * Report [AttemptRecorder] attempt info to
 * the event sender.
 */
class BidEventReporter(
    private val analytics: EventLogger
) : BidEventListener {

    /**
     * Created on the first report and reused for every later one.
     */
    private val gson by lazy { Gson() }

    override fun report(attemptRecorder: AttemptRecorder) {
        val event = AnalyticsEvent.Builder("ad_attempt_multiadunit", 8, false, false)
        attemptRecorder.properties.applyTo(event)
        event.put(attemptRecorder.adType.value, "ad_type")
        event.put(gson.toJson(attemptRecorder.bidding), "bidding")

        analytics.log(event.build())
    }
}
