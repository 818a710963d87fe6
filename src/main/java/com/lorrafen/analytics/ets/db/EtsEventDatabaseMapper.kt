package com.lorrafen.analytics.ets.db

import com.lorrafen.analytics.ets.db.entity.EventDbo
import com.lorrafen.analytics.ets.domain.EtsEvent

/**
 * Maps [EtsEvent] to EventDbo (Data Base object).
 */
internal interface EtsEventDatabaseMapper {

    /**
     * Converts [EtsEvent] to [EventDbo].
     */
    fun map(event: EtsEvent): EventDbo
}
