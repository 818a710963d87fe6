/*
 * Turns the server DTO into analytics events and skips any entry that cannot be built.
 */
package com.lorrafen.analytics.serverevents.web

import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.serverevents.web.dto.ServerEventDto
import com.lorrafen.analytics.serverevents.web.dto.ServerEventsDto

internal class ServerEventResponseMapper {
    fun map(dto: ServerEventsDto): List<Event> {
        return dto
            .events
            ?.mapNotNull { mapEvent(it) }
            ?: emptyList()
    }

    /**
     * A missing name or token, or a missing network, makes requireNotNull throw, and runCatching
     * turns that into null so mapNotNull drops the entry; missing params become an empty map.
     */
    private fun mapEvent(dto: ServerEventDto): Event? {
        return runCatching {
            CustomEvent.Builder(
                requireNotNull(dto.eventNameOrToken)
            )
                .set(dto.params ?: emptyMap<String, Any>())
                .setService(
                    requireNotNull(dto.network)
                ).build()
        }.getOrNull()
    }
}
