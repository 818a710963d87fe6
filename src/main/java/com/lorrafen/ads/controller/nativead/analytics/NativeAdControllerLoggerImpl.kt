/*
 * Sends one analytics event at each stage of a native ad request: when it starts, when it succeeds
 * and when it fails. Each event carries the shared ad info. logRequest stores the current time,
 * and logRequestSuccess measures from that time, so a request must be logged before its success.
 */
package com.lorrafen.ads.controller.nativead.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.utils.CalendarProvider

class NativeAdControllerLoggerImpl(di: NativeAdLoggerDi) : NativeAdControllerLogger {

    private val analytics: AnalyticsEventConsumer = di.analytics
    private val commonInfo: CommonAdsInfoProvider = di.commonInfo
    private val calendar: CalendarProvider = di.calendar

    /**
     * Written only by logRequest and stays 0 until then; a second request on the same instance
     * replaces the first one's start time.
     */
    private var requestTimestamp: Long = 0

    override fun logRequest(impressionId: ImpressionId) {
        requestTimestamp = calendar.nowTimestamp()
        Event.Builder(EVENT_NAME_REQUEST)
            .also {
                commonInfo.attachToEvent(it)
                impressionId.attachToEvent(it)
            }
            .build()
            .send(analytics)
    }

    override fun logRequestSuccess(impressionData: ImpressionData) {
        Event.Builder(EVENT_NAME_REQUEST_SUCCESS)
            .also {
                // The success event attaches the full impression data, while the request and
                // failure events attach only the id.
                commonInfo.attachToEvent(it, impressionData)
                // Elapsed time from the latest logRequest call to now, counted in TimeStep.STEP_1S
                // units.
                it.set(TIME_1S, getTimeDelta(requestTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }

    override fun logRequestFailed(impressionId: ImpressionId) {
        Event.Builder(EVENT_NAME_REQUEST_FAILED)
            .also {
                // The failure event carries no elapsed time.
                commonInfo.attachToEvent(it)
                impressionId.attachToEvent(it)
            }
            .build()
            .send(analytics)
    }
}

private const val EVENT_NAME_REQUEST = "ad_native_request"

private const val EVENT_NAME_REQUEST_SUCCESS = "ad_native_cached"

private const val EVENT_NAME_REQUEST_FAILED = "ad_native_failed"

private const val TIME_1S = "time_1s"
