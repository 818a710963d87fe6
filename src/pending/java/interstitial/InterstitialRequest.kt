/*
 * Logs an interstitial request. logRequest records the current clock time, then sends an
 * "ad_interstitial_request" event filled first by the tracker and then with the given ad
 * properties.
 */
package interstitial

import adproperties.AdProperties
import adtracking.AnalyticsTracker
import analytics.AnalyticsService
import com.lorrafen.analytics.event.AnalyticsEvent
import injection.AnalyticsDependencies
import ads.analytics.AdImpressionAnalytics
import time.Calendar2
import timing.TimeProvider

class InterstitialRequest(
    private val timeProvider: TimeProvider,
    dependencies: AnalyticsDependencies
) : AdImpressionAnalytics(dependencies.analytics) {
    private val eventTracker: Calendar2 = dependencies.clock
    private val dispatcher: AnalyticsService = dependencies.analytics
    private val eventLogger: AnalyticsTracker = dependencies.tracker
    /**
     * Overwritten on each logRequest call and 0 until the first one; nothing shown here reads it.
     */
    private var requestTime: Long = 0L

    fun logRequest(properties: AdProperties) {
        requestTime = eventTracker.now()
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_request", 8, false, false)
        eventLogger.fill(closeableType, null)
        // Applied after the tracker's fill, so these properties are written last.
        properties.applyTo(closeableType)
        closeableType.build().send(dispatcher)
    }
}
