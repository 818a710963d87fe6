/*
 * Gson wrapper for a JSON object whose "events" array holds ServerEventDto items.
 */
package com.lorrafen.analytics.serverevents.web.dto

import com.google.gson.annotations.SerializedName

internal data class ServerEventsDto(
    @SerializedName("events")
    val events: List<ServerEventDto>? = null
)
