/*
 * Turns interstitial controller callbacks into named analytics events. Each method builds an
 * Event, attaches common ad info, adds its own parameters, then sends the event to the analytics
 * consumer. Attempt logging is forwarded unchanged to the wrapped ControllerAttemptLogger. The
 * only state is the request timestamp, which logRequest stores and logRequestSuccess reads, so a
 * load should be logged as requested before it is logged as cached.
 */
@file:JvmName("InterstitialControllerLoggerKt")

package com.lorrafen.ads.controller.interstitial.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLogger
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.utils.CalendarProvider
import java.util.concurrent.TimeUnit

private const val PLACEMENT = "placement"

private const val REASON = "reason"
private const val EVENT_NAME_LIMITED = "ad_interstitial_limited"

private const val EVENT_NAME_NEEDED = "ad_interstitial_needed"
private const val EVENT_NAME_NEEDED_FAILED = "ad_interstitial_needed_failed"
private const val ISSUE = "issue"

private const val EVENT_NAME_REQUEST = "ad_interstitial_request"
private const val EVENT_NAME_REQUEST_FAILED = "ad_interstitial_failed"

private const val EVENT_NAME_REQUEST_SUCCESS = "ad_interstitial_cached"
private const val TIME_1S = "time_1s"

/**
 * [InterstitialControllerLogger] implementation.
 */
class InterstitialControllerLoggerImpl(
    attemptLogger: ControllerAttemptLogger,
    di: InterstitialLoggerDi
) : InterstitialControllerLogger, ControllerAttemptLogger by attemptLogger {

    private val calendar: CalendarProvider = di.calendar
    private val analytics: AnalyticsEventConsumer = di.analytics
    private val commonInfo: CommonAdsInfoProvider = di.commonInfo

    /**
     * Set by logRequest and read by logRequestSuccess. It stays 0 until the first request, and
     * each later request overwrites it, so the cached time is measured from the most recent
     * logRequest.
     */
    private var requestTimestamp: Long = 0

    override fun logLimited(placement: String, reason: String, limit: Long) {
        val builder = Event.Builder(EVENT_NAME_LIMITED)
        commonInfo.attachToEvent(builder)
        builder.set(PLACEMENT, placement)
        builder.set(REASON, reason)
        // The limit arrives in milliseconds and is converted to whole seconds, which truncates:
        // 2500 ms becomes 2.
        builder.set(TIME_1S, TimeUnit.SECONDS.convert(limit, TimeUnit.MILLISECONDS))
        builder.build().send(analytics)
    }

    override fun logNeeded(placement: String) {
        val builder = Event.Builder(EVENT_NAME_NEEDED)
        commonInfo.attachToEvent(builder)
        builder.set(PLACEMENT, placement)
        builder.build().send(analytics)
    }

    override fun logNeededFailed(placement: String, issue: String) {
        val builder = Event.Builder(EVENT_NAME_NEEDED_FAILED)
        commonInfo.attachToEvent(builder)
        builder.set(PLACEMENT, placement)
        builder.set(ISSUE, issue)
        builder.build().send(analytics)
    }

    override fun logRequest(impressionId: ImpressionId) {
        // Stored so that logRequestSuccess can pass it, together with the current time, to
        // getTimeDelta.
        requestTimestamp = calendar.nowTimestamp()
        val builder = Event.Builder(EVENT_NAME_REQUEST)
        commonInfo.attachToEvent(builder)
        impressionId.attachToEvent(builder)
        builder.build().send(analytics)
    }

    override fun logRequestFailed(impressionId: ImpressionId) {
        val builder = Event.Builder(EVENT_NAME_REQUEST_FAILED)
        commonInfo.attachToEvent(builder)
        impressionId.attachToEvent(builder)
        builder.build().send(analytics)
    }

    override fun logRequestSuccess(impressionData: ImpressionData) {
        val builder = Event.Builder(EVENT_NAME_REQUEST_SUCCESS)
        // Unlike the other events in this class, this one attaches the common info together with
        // the loaded impression data.
        commonInfo.attachToEvent(builder, impressionData)
        // Takes the timestamp from the last logRequest as the start and the current time as the
        // end, with a one-second step.
        builder.set(TIME_1S, getTimeDelta(requestTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
        builder.build().send(analytics)
    }
}
