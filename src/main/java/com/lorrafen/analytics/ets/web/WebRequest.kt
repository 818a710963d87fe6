/*
 * Closed set of payloads a WebClient can send: a single event or a list, each carrying the Adjust
 * id and the app id. As data classes, they compare by value.
 */
package com.lorrafen.analytics.ets.web

import com.lorrafen.analytics.ets.db.entity.EventDbo

internal sealed class WebRequest {

    data class SingleEvent(
        val adid: String,
        val appId: String,
        val event: EventDbo,
    ) : WebRequest()

    data class BatchEvent(
        val adid: String,
        val appId: String,
        val events: List<EventDbo>,
    ) : WebRequest()
}
