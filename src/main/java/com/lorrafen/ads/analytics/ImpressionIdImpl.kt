/*
 * Gives each instance a random UUID string as its impression id and writes it under the
 * impression_id key.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.analytics.event.Event

import java.util.UUID

class ImpressionIdImpl : ImpressionId {

    override val id: String = UUID.randomUUID().toString()

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set("impression_id", id)
    }

    override fun toString(): String {
        return "id=$id"
    }
}
