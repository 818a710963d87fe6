/*
 * Impression id with a caller-supplied value, attached and printed the same way as the random one.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.analytics.event.Event

data class StubImpressionIdImpl(override val id: String) : ImpressionId {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set("impression_id", id)
    }

    override fun toString(): String {
        return "id=$id"
    }
}
