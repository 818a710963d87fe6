/*
 * Reports the lifecycle of one loaded interstitial, bound to its ImpressionData, as analytics
 * events: expiry, playback error, impression, click and close. Every event carries the common ad
 * info with that data, plus a time parameter measured from a stored timestamp. Impression and
 * click also raise persistent counters in AdStatsSettings. logImpression records the impression
 * time that logClicked and logClosed measure from, so it is expected to be called before them.
 */
@file:JvmName("InterstitialLoggerKt")

package com.lorrafen.ads.controller.interstitial.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.utils.CalendarProvider

private const val PLACEMENT = "placement"

private const val TIME_1S = "time_1s"

private const val TIME_REQUEST_1S = "time_request_1s"

private const val EVENT_NAME_EXPIRED = "ad_interstitial_expired"

private const val EVENT_NAME_PLAYBACK_ERROR = "ad_interstitial_viewFailed"

private const val EVENT_NAME_IMPRESSION = "ad_interstitial_impression"

private const val EVENT_NAME_CLICKED = "ad_interstitial_click"

private const val EVENT_NAME_CLOSED = "ad_interstitial_closed"

/**
 * [InterstitialLogger] implementation.
 */
class InterstitialLoggerImpl(
    private val data: ImpressionData,
    di: InterstitialLoggerDi
) : InterstitialLogger {

    private val settings: AdStatsSettings = di.settings
    private val calendar: CalendarProvider = di.calendar
    private val analytics: AnalyticsEventConsumer = di.analytics
    private val commonInfo: CommonAdsInfoProvider = di.commonInfo

    /**
     * Stays 0 until logImpression runs, so a click or close logged earlier is measured from 0
     * rather than from a real impression.
     */
    private var impressionTimestamp: Long = 0

    override fun logExpired() {
        val builder = Event.Builder(EVENT_NAME_EXPIRED)
        commonInfo.attachToEvent(builder, data)
        // Timed from the load timestamp carried in data, not from the impression.
        builder.set(TIME_1S, getTimeDelta(data.loadedTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
        builder.build().send(analytics)
    }

    override fun logPlaybackError(placement: String) {
        val builder = Event.Builder(EVENT_NAME_PLAYBACK_ERROR)
        commonInfo.attachToEvent(builder, data)
        builder.set(PLACEMENT, placement)
        builder.set(TIME_1S, getTimeDelta(data.loadedTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
        builder.build().send(analytics)
    }

    override fun logImpression(placement: String) {
        // The counter is raised before the event is built and sent, so it still counts the
        // impression if either step fails afterwards.
        ++settings.interstitialImpressionCount
        impressionTimestamp = calendar.nowTimestamp()

        val builder = Event.Builder(EVENT_NAME_IMPRESSION)
        commonInfo.attachToEvent(builder, data)
        builder.set(PLACEMENT, placement)
        // Two durations are sent: time_1s from load to this impression, and time_request_1s from
        // request to load, both taken from data.
        builder.set(TIME_1S, getTimeDelta(data.loadedTimestamp, impressionTimestamp, TimeStep.STEP_1S))
        builder.set(TIME_REQUEST_1S, getTimeDelta(data.requestedTimestamp, data.loadedTimestamp, TimeStep.STEP_1S))
        builder.build().send(analytics)
    }

    override fun logClicked(placement: String) {
        ++settings.interstitialClickCount
        val builder = Event.Builder(EVENT_NAME_CLICKED)
        commonInfo.attachToEvent(builder, data)
        builder.set(PLACEMENT, placement)
        // Measured from the impression time stored by logImpression; logClosed measures the same
        // way.
        builder.set(TIME_1S, getTimeDelta(impressionTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
        builder.build().send(analytics)
    }

    override fun logClosed(placement: String) {
        val builder = Event.Builder(EVENT_NAME_CLOSED)
        commonInfo.attachToEvent(builder, data)
        builder.set(PLACEMENT, placement)
        builder.set(TIME_1S, getTimeDelta(impressionTimestamp, calendar.nowTimestamp(), TimeStep.STEP_1S))
        builder.build().send(analytics)
    }
}
