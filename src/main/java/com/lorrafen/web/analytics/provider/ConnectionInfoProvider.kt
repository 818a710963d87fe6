package com.lorrafen.web.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.web.ConnectionManager

private const val CONNECTION = "connection"

/**
 * [AnalyticsInfoProvider] implementation that collects info about network connection type.
 *
 * @param connectionManager the [ConnectionManager] object
 */
internal class ConnectionInfoProvider(
    connectionManager: ConnectionManager
) : AnalyticsInfoProvider {

    /**
     * Seeded at construction so events sent before the first update still carry a type.
     */
    private var connection = connectionManager.connectionType

    /**
     * Never disposed, so it keeps following updates for this provider's lifetime.
     */
    init {
        /* Subscribe to connection updates */
        connectionManager.connectionTypeObservable
            .doOnNext { connection = it }
            .subscribe()
    }

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(CONNECTION, connection)
    }

}
