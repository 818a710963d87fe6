/*
 * Sends one-time analytics events when the user's totals reach configured targets during the first
 * seven days after install. On creation it records the install timestamp if none is stored. It
 * then checks all four metrics each time any session's state becomes MAY_STOP. The totals are read
 * from Settings and the targets from config. Settings also remembers which events were already
 * sent, so each event goes out at most once.
 */
package com.lorrafen.ads.analytics.avg

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.settings.Settings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider

import java.util.concurrent.TimeUnit

class AvgEventManager(
    sessionTracker: SessionTracker,
    initialConfig: AnalyticsConfig,
    private val calendarProvider: CalendarProvider,
    private val settings: Settings,
    private val analytics: AnalyticsEventConsumer
) {

    /**
     * Mutable so a new config can be swapped in; the targets are read again at every check.
     */
    var config = initialConfig

    init {
        // A stored value of 0 counts as unset, so only the first construction writes the install
        // time.
        if (settings.newInstallTimestamp == 0L) {
            settings.newInstallTimestamp = calendarProvider.nowTimestamp()
        }
        // flatMap keeps every emitted session's state stream subscribed, so a MAY_STOP from any of
        // them triggers the check.
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .subscribe { sessionState ->
                if (sessionState == SessionState.MAY_STOP) {
                    logEvents7dAverage()
                }
            }
    }

    private fun logEvents7dAverage() {
        // Don't count if over 7 days
        if (calendarProvider.nowTimestamp() - settings.newInstallTimestamp > TimeUnit.DAYS.toMillis(7)) {
            return
        }

        sendTargetMetricEvent(
            "ad_fire_avg_time_7d",
            settings.spentTimeSeconds,
            config.averageTimeSeconds7d
        )

        // The click target is compared against banner and interstitial clicks combined.
        sendTargetMetricEvent(
            "ad_fire_avg_click_7d",
            settings.bannerClickCount + settings.interstitialClickCount,
            config.averageClickCount7d
        )

        sendTargetMetricEvent(
            "ad_fire_avg_impression_7d",
            settings.interstitialImpressionCount,
            config.averageInterImpressionCount7d
        )

        sendTargetMetricEvent(
            "ad_fire_avg_banner_impression_7d",
            settings.bannerImpressionCount,
            config.averageBannerImpressionCount7d
        )
    }

    /**
     * For example, with 4000 spent seconds and a target of 3600, the event is sent with n set to
     * 3600. The target is reported, not the real value. The event is then marked sent so later
     * checks skip it.
     */
    private fun <T : Comparable<T>> sendTargetMetricEvent(eventName: String, realValue: T, targetValue: T) {
        if (realValue >= targetValue && !settings.isEventSent(eventName)) {
            Event.build(eventName) {
                set("n", targetValue)
            }.send(analytics)
            // Marking happens only after sending, so an event whose target has not yet been
            // reached is retried at the next MAY_STOP.
            settings.setEventSent(eventName)
        }
    }
}
