/*
 * Reports impressions and clicks for one loaded native ad, whose ImpressionData is fixed at
 * construction. Each event carries the shared ad info plus the placement where the ad was shown.
 * logImpression records the moment the ad was shown, and logClicked measures from that moment, so
 * an impression is expected to be logged before a click.
 */
package com.lorrafen.ads.controller.nativead.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.utils.CalendarProvider

class NativeAdLoggerImpl(
    private val data: ImpressionData,
    di: NativeAdLoggerDi
) : NativeAdLogger {

    private val analytics: AnalyticsEventConsumer = di.analytics
    private val calendar: CalendarProvider = di.calendar
    private val commonInfo: CommonAdsInfoProvider = di.commonInfo

    /**
     * Written by logImpression and read by logClicked; it stays 0 until an impression is logged.
     */
    private var impressionTimestamp: Long = 0

    override fun logImpression(placement: String) {
        impressionTimestamp = calendar.nowTimestamp()
        Event.Builder(EVENT_NAME_IMPRESSION)
            .also {
                commonInfo.attachToEvent(it, data)
                it.set(PLACEMENT, placement)
                // How long the ad waited between loading and being shown.
                it.set(TIME_1S, getTimeDelta(data.loadedTimestamp, impressionTimestamp, TimeStep.STEP_1S))
                // How long the request took to load, computed only from the ad's stored timestamps
                // and not from this logger's clock.
                it.set(
                    TIME_REQUEST_1S,
                    getTimeDelta(data.requestedTimestamp, data.loadedTimestamp, TimeStep.STEP_1S)
                )
            }
            .build()
            .send(analytics)
    }

    override fun logClicked(placement: String) {
        Event.Builder(EVENT_NAME_CLICKED)
            .also {
                commonInfo.attachToEvent(it, data)
                it.set(PLACEMENT, placement)
                // Time from the latest impression to this click.
                it.set(TIME_1S, getTimeDelta(impressionTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
            }
            .build()
            .send(analytics)
    }
}

private const val EVENT_NAME_IMPRESSION = "ad_native_impression"

private const val EVENT_NAME_CLICKED = "ad_native_click"

private const val PLACEMENT = "placement"

private const val TIME_1S = "time_1s"

private const val TIME_REQUEST_1S = "time_request_1s"
