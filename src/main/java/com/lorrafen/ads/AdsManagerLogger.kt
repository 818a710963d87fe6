package com.lorrafen.ads

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

/**
 * Sends module lifecycle events to the injected analytics consumer.
 */
class AdsManagerLogger(private val analytics: AnalyticsEventConsumer) {

    /**
     * Logs [EVENT_NAME_MODULE_DISABLED] event to Analytics module.
     */
    fun logModuleDisabled() {
        // The event carries only its name, with no parameters.
        Event.Builder(name = EVENT_NAME_MODULE_DISABLED).build().send(analytics)
    }

    /**
     * Logs [EVENT_NAME_MODULE_INIT_FAILED] event to Analytics module.
     */
    fun logModuleInitFailed() {
        Event.Builder(name = EVENT_NAME_MODULE_INIT_FAILED).build().send(analytics)
    }
}
