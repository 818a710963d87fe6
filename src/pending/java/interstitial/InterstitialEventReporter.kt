/*
 * Reports each interstitial callback by building one analytics event, letting the tracker fill its
 * shared ad-unit parameters, adding callback-specific fields, and sending it. Click and impression
 * are also passed to the ad settings. Most durations are reported as "time_1s", formatted in
 * one-second steps between two clock readings. The one piece of state shared across calls is the
 * time of the last impression. Click, close and force-close durations are measured from it, so
 * they are only meaningful after onImpression has run. Revenue takes a separate path as a
 * RevenueEvent, and only when revenue tracking is enabled.
 */
package interstitial

import adtracking.AnalyticsTracker
import ads.AdContext
import analytics.AnalyticsService
import android.os.Bundle
import com.lorrafen.ads.AdType
import com.lorrafen.ads.SdkNames
import com.lorrafen.analytics.event.AnalyticsEvent
import durations.DurationFormatter
import durations.DurationStep
import injection.AdDependencies
import settings.AdSettings
import time.Calendar2
import tracking.Revenue
import tracking.RevenueEvent

class InterstitialEventReporter(
    private var adUnit: AdContext,
    private val revenueTracking: Boolean,
    di: AdDependencies
) : InterstitialEvents {

    private val clock: Calendar2 = di.clock()
    private val sender: AnalyticsService = di.analytics()
    private val eventLogger: AnalyticsTracker = di.analyticsTracker()
    private val adEvents: AdSettings = di.adSettings()

    /**
     * Clock time of the latest impression. It stays 0 until onImpression runs, so any duration
     * measured from it before then starts at 0.
     */
    private var lastShownTime: Long = 0L

    override fun onClick(placement: String) {
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_click", 8, false, false)
        eventLogger.fill(closeableType, adUnit)
        closeableType.put(placement, "placement")
        // Measures time from the impression to the click.
        closeableType.put(DurationFormatter.format(lastShownTime, clock.now(), DurationStep.STEP_1S), "time_1s")
        closeableType.build().send(sender)
        adEvents.trackClick(AdType.INTERSTITIAL, adUnit)
    }

    override fun onImpression(placement: String) {
        // Stored before the event is built, so this event's "time_1s" and later close or click
        // durations share the same starting instant.
        lastShownTime = clock.now()
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_impression", 8, false, false)
        eventLogger.fill(closeableType, adUnit)
        closeableType.put(placement, "placement")
        // Time from load to display; e.g. loaded at 10 000 ms and shown at 13 000 ms gives a
        // three-second span.
        closeableType.put(DurationFormatter.format(adUnit.loadTime, lastShownTime, DurationStep.STEP_1S), "time_1s")
        // Time the request took to load, from request to load.
        closeableType.put(DurationFormatter.format(adUnit.requestTime, adUnit.loadTime, DurationStep.STEP_1S), "time_request_1s")
        closeableType.build().send(sender)
        adEvents.trackImpression(AdType.INTERSTITIAL, adUnit)
    }

    override fun onViewFailed(placement: String) {
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_viewFailed", 8, false, false)
        eventLogger.fill(closeableType, adUnit)
        closeableType.put(placement, "placement")
        // No impression happened, so the span is measured from load to now.
        closeableType.put(DurationFormatter.format(adUnit.loadTime, clock.now(), DurationStep.STEP_1S), "time_1s")
        closeableType.build().send(sender)
    }

    override fun onStateFix(issue: String) {
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_statefix", 8, false, false)
        // Filled without the ad unit, so the network name is added explicitly below.
        eventLogger.fill(closeableType, null)
        closeableType.put(adUnit.network.networkName, "networkName")
        closeableType.put(issue, "issue")
        closeableType.build().send(sender)
    }


    override fun onClosed(placement: String) {
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_closed", 8, false, false)
        eventLogger.fill(closeableType, adUnit)
        closeableType.put(placement, "placement")
        closeableType.put(DurationFormatter.format(lastShownTime, clock.now(), DurationStep.STEP_1S), "time_1s")
        closeableType.build().send(sender)
    }

    override fun onRevenue(placement: String) {
        // With revenue tracking off, nothing is sent at all.
        if (!revenueTracking) {
            return
        }
        val bundle = Bundle()
        val sdk = SdkNames.sdkNameOf(eventLogger.provider())
        // The bundle stays empty. adUnit.revenue is divided by 1000.0 before sending, so a stored
        // 2500 is reported as 2.5 USD.
        val revenueEvent = RevenueEvent(
            Revenue.Type.REAL_TIME_REVENUE,
            "adjust_revenue_token",
            bundle,
            adUnit.revenue / 1000.0,
            "USD",
            adUnit.network.networkName,
            adUnit.format,
            placement,
            sdk
        )
        sender.sendRevenue(revenueEvent)
    }

    override fun onExpired() {
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_expired", 8, false, false)
        eventLogger.fill(closeableType, adUnit)
        // Expiry has no impression, so age is measured from load.
        closeableType.put(DurationFormatter.format(adUnit.loadTime, clock.now(), DurationStep.STEP_1S), "time_1s")
        closeableType.build().send(sender)
    }

    override fun onForceCloseShown(placement: String) {
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_force_close_shown", 8, false, false)
        eventLogger.fill(closeableType, adUnit)
        closeableType.put(placement, "placement")
        // Time from the impression until the force-close control appeared.
        closeableType.put(DurationFormatter.format(lastShownTime, clock.now(), DurationStep.STEP_1S), "time_1s")
        closeableType.build().send(sender)
    }

    override fun onForceClose(placement: String) {
        val closeableType = AnalyticsEvent.Builder("ad_interstitial_force_close", 8, false, false)
        eventLogger.fill(closeableType, adUnit)
        closeableType.put(placement, "placement")
        // Time from the impression until the ad was force-closed.
        closeableType.put(DurationFormatter.format(lastShownTime, clock.now(), DurationStep.STEP_1S), "time_1s")
        closeableType.build().send(sender)
    }
}
