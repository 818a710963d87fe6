/*
 * Sends one stored event or a batch of them and returns an integer status code annotated with
 * EtsProcessResult.
 */
package com.lorrafen.analytics.ets.web

import com.lorrafen.analytics.ets.db.entity.EventDbo
import com.lorrafen.analytics.ets.domain.EtsProcessResult

internal interface RequestManager {

    @EtsProcessResult
    fun sendImmediateEvent(event: EventDbo): Int

    @EtsProcessResult
    fun sendEventsBatch(events: List<EventDbo>): Int
}
