/*
 * Turns banner controller lifecycle calls into named analytics events, each built by attaching
 * common ad info, adding its own parameters and sending it to the injected consumer. logRequest
 * stores the request time, and the success and failure events later report load time from it.
 * Calls on one logger instance must therefore follow a request-then-outcome order.
 */
package com.lorrafen.ads.controller.banner.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLogger
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta

private const val EVENT_NAME_REQUEST = "ad_banner_request"
private const val EVENT_NAME_REQUEST_SUCCESS = "ad_banner_loaded"
private const val EVENT_NAME_REQUEST_FAILED = "ad_banner_failed"
private const val EVENT_NAME_BANNER_NEEDED = "ad_banner_needed"
private const val EVENT_NAME_BANNER_LIMITED = "ad_banner_limited"

private const val TIME_1S = "time_1s"
private const val PLACEMENT = "placement"
private const val REASON = "reason"

/**
 * Attempt-logging methods pass unchanged to the supplied attemptLogger through Kotlin class
 * delegation; only the banner-specific methods are written here.
 */
class BannerControllerLoggerImpl(
        attemptLogger: ControllerAttemptLogger,
        di: BannerLoggerDi
) : BannerControllerLogger, ControllerAttemptLogger by attemptLogger {

    private val calendar = di.calendar
    private val analytics = di.analytics
    private val commonInfo = di.commonInfo

    /**
     * Holds a single request time, which stays 0 until the first logRequest. A second logRequest
     * before the outcome overwrites it, so overlapping requests share one timer.
     */
    private var requestTimestamp: Long = 0

    override fun logRequest(impressionId: ImpressionId) {
        requestTimestamp = calendar.nowTimestamp()
        Event.Builder(EVENT_NAME_REQUEST)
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
                    // The success event takes its common fields from impressionData instead of
                    // attaching an impression id separately, as the request and failure events do.
                    commonInfo.attachToEvent(this, impressionData)

                    val timeAdLoad = getTimeDelta(requestTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S)
                    set(TIME_1S, timeAdLoad)
                }
                .build()
                .send(analytics)
    }

    override fun logRequestFailed(impressionId: ImpressionId) {
        Event.Builder(EVENT_NAME_REQUEST_FAILED)
                .apply {
                    commonInfo.attachToEvent(this)
                    // Failure reports the same request-to-now delta as success, so both outcomes
                    // can be compared by load time.
                    impressionId.attachToEvent(this)
                    set(TIME_1S, getTimeDelta(requestTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
                }
                .build()
                .send(analytics)
    }

    override fun logBannerNeeded(placement: String) {
        Event.Builder(EVENT_NAME_BANNER_NEEDED)
                .apply {
                    commonInfo.attachToEvent(this)
                    set(PLACEMENT, placement)
                }
                .build()
                .send(analytics)
    }

    override fun logBannerLimited(placement: String, reason: String) {
        Event.Builder(EVENT_NAME_BANNER_LIMITED)
                .apply {
                    commonInfo.attachToEvent(this)
                    set(PLACEMENT, placement)
                    set(REASON, reason)
                }
                .build()
                .send(analytics)
    }

}
