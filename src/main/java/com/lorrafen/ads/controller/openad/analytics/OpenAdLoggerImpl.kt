/*
 * Sends one analytics event for each point in a loaded open ad's life: expiry, a failed showing,
 * an impression and a close. Each method builds an Event under its fixed name, adds the common ad
 * fields through the shared provider, then builds it and sends it to the analytics consumer. It
 * uses the same dependency holder as the controller logger, so both report through the same
 * consumer and common fields.
 */
@file:JvmName("OpenAdLoggerKt")

package com.lorrafen.ads.controller.openad.analytics

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.openad.analytics.di.OpenAdLoggerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

private const val EVENT_NAME_EXPIRED = "ad_openads_expired"

/**
 * Playback errors are reported under the view-failed event name.
 */
private const val EVENT_NAME_PLAYBACK_ERROR = "ad_openads_viewFailed"

private const val EVENT_NAME_IMPRESSION = "ad_openads_impression"

private const val EVENT_NAME_CLOSED = "ad_openads_closed"

class OpenAdLoggerImpl(di: OpenAdLoggerDi) : OpenAdLogger {

    private val analytics: AnalyticsEventConsumer = di.analytics

    private val commonInfo: CommonAdsInfoProvider = di.commonInfo

    override fun logExpired() {
        Event.Builder(EVENT_NAME_EXPIRED)
            .apply {
                // Common fields are added before build, so they travel with the event.
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logPlaybackError() {
        Event.Builder(EVENT_NAME_PLAYBACK_ERROR)
            .apply {
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logImpression() {
        Event.Builder(EVENT_NAME_IMPRESSION)
            .apply {
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logClosed() {
        Event.Builder(EVENT_NAME_CLOSED)
            .apply {
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }
}
