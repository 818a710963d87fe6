/*
 * Turns a domain event into its database row, copying the timestamp, name and immediate flag and
 * serializing the params Bundle to JSON text with Gson.
 */
package com.lorrafen.analytics.ets.db

import android.os.Bundle
import com.lorrafen.analytics.ets.db.entity.EventDbo
import com.lorrafen.analytics.ets.domain.EtsEvent
import com.google.gson.Gson

/**
 * Maps [EtsEvent] to EventDbo (Data Base object).
 */
internal class EtsEventDatabaseMapperImpl(
    private val gson: Gson
) : EtsEventDatabaseMapper {

    override fun map(event: EtsEvent): EventDbo {
        return EventDbo(
            timestamp = event.timestamp,
            name = event.name,
            payloadText = gson.toJson(event.params, Bundle::class.java),
            isImmediate = event.isImmediate
        )
    }
}
