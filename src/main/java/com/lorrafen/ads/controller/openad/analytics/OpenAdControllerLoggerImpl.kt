/*
 * Turns each open-ad loading call into one analytics event. Every method starts an Event builder
 * under its own fixed name and lets the shared common-info provider add its fields. It then builds
 * the event and sends it to the analytics consumer taken from the dependency holder. The class
 * keeps no changing state, so the methods can be called in any order and more than once. The JVM
 * name sets the class that holds the private constants.
 */
@file:JvmName("OpenAdControllerLoggerKt")

package com.lorrafen.ads.controller.openad.analytics

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.openad.analytics.di.OpenAdLoggerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

private const val EVENT_NAME_NEEDED = "ad_openads_needed"

private const val EVENT_NAME_NEEDED_FAILED = "ad_openads_needed_failed"

private const val EVENT_NAME_REQUEST = "ad_openads_request"

/**
 * A failed request is sent under this name, which lacks the request part that the plain request
 * event has.
 */
private const val EVENT_NAME_REQUEST_FAILED = "ad_openads_failed"

/**
 * A successful request is reported under the cached event name.
 */
private const val EVENT_NAME_REQUEST_SUCCESS = "ad_openads_cached"

/**
 * The dependency holder is read once at construction, and the two values are kept for every later
 * event.
 */
class OpenAdControllerLoggerImpl(di: OpenAdLoggerDi) : OpenAdControllerLogger {

    private val analytics: AnalyticsEventConsumer = di.analytics

    private val commonInfo: CommonAdsInfoProvider = di.commonInfo

    override fun logNeeded() {
        Event.Builder(EVENT_NAME_NEEDED)
            .apply {
                // This runs before build, so the common fields are part of the event that gets
                // sent; apply returns the same builder for the chain.
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logNeededFailed() {
        Event.Builder(EVENT_NAME_NEEDED_FAILED)
            .apply {
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logRequest() {
        Event.Builder(EVENT_NAME_REQUEST)
            .apply {
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logRequestFailed() {
        Event.Builder(EVENT_NAME_REQUEST_FAILED)
            .apply {
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }

    override fun logRequestSuccess() {
        Event.Builder(EVENT_NAME_REQUEST_SUCCESS)
            .apply {
                commonInfo.attachToEvent(this)
            }
            .build()
            .send(analytics)
    }
}
