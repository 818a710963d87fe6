/*
 * Logs the show-stage events for one loaded rewarded ad. The ImpressionData is fixed at
 * construction and attached to every event along with the common ad info. Expiry and playback
 * error measure time from the ad's load time. The impression records the show time and also
 * reports how long the load took after the request. Click, completion and close measure from that
 * stored impression time, so logImpression should come before them.
 */
package com.lorrafen.ads.controller.rewarded.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.utils.CalendarProvider

/**
 * Logs rewarded type events.
 */
class RewardedLoggerImpl(
    private val data: ImpressionData,
    di: RewardedLoggerDi,
) : RewardedLogger {

    private val calendar: CalendarProvider = di.calendar
    private val analytics: AnalyticsEventConsumer = di.analytics
    private val commonInfo: CommonAdsInfoProvider = di.commonInfo

    /**
     * Set only by logImpression and read by logClicked, logCompleted and logClosed. It stays 0
     * until an impression is logged, and a later impression overwrites it.
     */
    private var impressionTimestamp: Long = 0

    override fun logExpired() {
        Event.Builder(EVENT_NAME_EXPIRED)
            .apply {
                commonInfo.attachToEvent(this, data)
                set(TIME_1S, getTimeDelta(data.loadedTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }

    override fun logPlaybackError(placement: String) {
        Event.Builder(EVENT_NAME_PLAYBACK_ERROR)
            .apply {
                commonInfo.attachToEvent(this, data)
                set(PLACEMENT, placement)
                set(TIME_1S, getTimeDelta(data.loadedTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }

    override fun logImpression(placement: String) {
        // Stored first so the impression event's time_1s and all later click, completion and close
        // deltas use the same instant.
        impressionTimestamp = calendar.nowTimestamp()

        Event.Builder(EVENT_NAME_IMPRESSION)
            .apply {
                commonInfo.attachToEvent(this, data)
                set(PLACEMENT, placement)
                set(TIME_1S, getTimeDelta(data.loadedTimestamp, impressionTimestamp, TimeStep.STEP_1S))
                set(TIME_REQUEST_1S, getTimeDelta(data.requestedTimestamp, data.loadedTimestamp, TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }

    /**
     * Click, completion and close share one shape: placement plus getTimeDelta from
     * impressionTimestamp to now with STEP_1S.
     */
    override fun logClicked(placement: String) {
        Event.Builder(EVENT_NAME_CLICKED)
            .apply {
                commonInfo.attachToEvent(this, data)
                set(PLACEMENT, placement)
                set(TIME_1S, getTimeDelta(impressionTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }

    override fun logCompleted(placement: String) {
        Event.Builder(EVENT_NAME_COMPLETED)
            .apply {
                commonInfo.attachToEvent(this, data)
                set(PLACEMENT, placement)
                set(TIME_1S, getTimeDelta(impressionTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }

    override fun logClosed(placement: String) {
        Event.Builder(EVENT_NAME_CLOSED)
            .apply {
                commonInfo.attachToEvent(this, data)
                set(PLACEMENT, placement)
                set(TIME_1S, getTimeDelta(impressionTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }
}
