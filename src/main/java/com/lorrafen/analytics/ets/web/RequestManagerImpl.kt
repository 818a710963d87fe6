/*
 * Wraps stored events in WebRequest values tagged with the Adjust id and app id, then hands them
 * to the connection manager. Its result code is returned unchanged, and code 1 is returned before
 * any network check.
 */
package com.lorrafen.analytics.ets.web

import com.lorrafen.analytics.ets.db.entity.EventDbo
import com.lorrafen.analytics.ets.domain.EtsProcessResult
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider

/**
 * Requests source of truth.
 * Holds [WebRequest]s creation and their proccessing.
 */
internal class RequestManagerImpl(
    private val appId: String,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val connectionManager: EtsConnectionManager,
) : RequestManager {

    @EtsProcessResult
    override fun sendImmediateEvent(event: EventDbo): Int {
        // adjust id not available yet
        val adjustId = deviceInfoProvider.adjustId ?: return 1
        val request = WebRequest.SingleEvent(adjustId, appId, event)
        return connectionManager.sendRequest(request)
    }

    @EtsProcessResult
    override fun sendEventsBatch(events: List<EventDbo>): Int {
        // adjust id not available yet
        val adjustId = deviceInfoProvider.adjustId ?: return 1
        // The list is passed on as given, so an empty list still produces a batch request.
        val request = WebRequest.BatchEvent(adjustId, appId, events)
        return connectionManager.sendRequest(request)
    }
}
