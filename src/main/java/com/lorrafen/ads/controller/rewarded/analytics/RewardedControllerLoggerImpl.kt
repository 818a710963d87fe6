/*
 * Sends analytics events for the loading stages of a rewarded ad: the need at a placement, the
 * request, its failure or success, and a separate LanviTec cached event. Each method builds an
 * Event, attaches the common ad info plus its own fields, and sends it to the analytics consumer.
 * Attempt-logging calls go to the supplied ControllerAttemptLogger. logRequest stores the request
 * time that logRequestSuccess reads, so a request should be logged before its success.
 */
package com.lorrafen.ads.controller.rewarded.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLogger
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.utils.CalendarProvider

/**
 * Implements ControllerAttemptLogger by delegating to attemptLogger, so only the rewarded-specific
 * methods are written here.
 */
class RewardedControllerLoggerImpl(
    attemptLogger: ControllerAttemptLogger,
    di: RewardedLoggerDi
) : RewardedControllerLogger,
    ControllerAttemptLogger by attemptLogger {

    private val calendar: CalendarProvider = di.calendar
    private val analytics: AnalyticsEventConsumer = di.analytics
    private val commonInfo: CommonAdsInfoProvider = di.commonInfo

    /**
     * Written by logRequest and read by logRequestSuccess. It holds one value, so each new request
     * replaces the previous time, and it starts at 0 until the first request.
     */
    private var requestTimestamp: Long = 0

    override fun logNeeded(placement: String) {
        Event.Builder(EVENT_NAME_NEEDED)
            .apply {
                commonInfo.attachToEvent(this)
                set(PLACEMENT, placement)
            }
            .build()
            .send(analytics)
    }

    override fun logRequest(impressionId: ImpressionId) {
        // Recorded before the event is sent so that success timing starts at the request call.
        requestTimestamp = calendar.nowTimestamp()

        Event.Builder(EVENT_NAME_REQUEST)
            .apply {
                commonInfo.attachToEvent(this)
                impressionId.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logRequestFailed(impressionId: ImpressionId) {
        Event.Builder(EVENT_NAME_REQUEST_FAILED)
            .apply {
                commonInfo.attachToEvent(this)
                impressionId.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logRequestSuccess(impressionData: ImpressionData) {
        Event.Builder(EVENT_NAME_REQUEST_SUCCESS)
            .apply {
                // Success attaches the full impression data rather than just the id, and time_1s
                // is getTimeDelta from the stored request time to now with STEP_1S.
                commonInfo.attachToEvent(this, impressionData)
                set(TIME_1S, getTimeDelta(requestTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }

    override fun logLanviTecCached(impressionData: ImpressionData) {
        Event.Builder(EVENT_NAME_LANVITEC_CACHED)
            .apply {
                commonInfo.attachToEvent(this, impressionData)
            }
            .build()
            .send(analytics)
    }
}
