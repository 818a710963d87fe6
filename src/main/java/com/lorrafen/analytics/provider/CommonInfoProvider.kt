/*
 * Passes one event builder to every provider in the set, in the set's iteration order.
 */
package com.lorrafen.analytics.provider

import com.lorrafen.analytics.event.Event

internal class CommonInfoProvider(private val providers: Set<AnalyticsInfoProvider>) :
    AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        providers.forEach {
            it.attachToEvent(eventBuilder)
        }
    }

}
