/*
 * Builds JSON text from stored events with string templates: one object per event, or a bracketed,
 * comma-joined array for a list, so an empty list gives "[]".
 */
package com.lorrafen.analytics.ets.web.ets

import com.lorrafen.analytics.ets.db.entity.EventDbo

/**
 * Serialize events to the ets format.
 */
internal class EtsEventDboSerializer {

    fun serialize(event: EventDbo): String = serializeEvent(event)

    fun serialize(events: List<EventDbo>): String = events.joinToString(
        prefix = "[",
        postfix = "]",
        separator = ",",
        transform = ::serializeEvent
    )

    /**
     * The payload text is inserted without quotes, so it must already be valid JSON.
     */
    private fun serializeEvent(event: EventDbo): String = "{\"$KEY_NAME\":\"${event.name}\",\"$KEY_TIME\":${event.timestamp},\"$KEY_PAYLOAD\":${event.payloadText}}"

}
