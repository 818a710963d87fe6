package com.lorrafen.analytics

import com.lorrafen.analytics.event.Event

/**
 * Takes the analytics events sent to it.
 */
interface AnalyticsEventConsumer {

    val name: String

    fun onEvent(event: Event)
}
