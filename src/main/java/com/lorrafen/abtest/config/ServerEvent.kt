/*
 * Server-described analytics event that converts itself into an analytics Event through
 * CustomEvent's builder.
 */
package com.lorrafen.abtest.config

import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event

/**
 * AdjustToken must be equal to name
 */
data class ServerEvent(
    var name: String = "",
    var service: String = "",
    var params: Map<String, String> = mapOf()
) {
    fun toAnalyticsEvent(): Event = CustomEvent.Builder(name)
        .also {
            it.setService(service)
            it.set(params)
            // Only events for the adjust service get an Adjust token, taken from the event name.
            if (service == "adjust") {
                it.setAdjustToken(name)
            }
        }
        .build()

    override fun toString(): String {
        return "ServerEvent(name='$name', service='$service', params=$params)"
    }

}
