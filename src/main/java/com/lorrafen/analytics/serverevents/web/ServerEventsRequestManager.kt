/*
 * Runs the server events request on the IO scheduler and maps the resulting DTO into events.
 */
package com.lorrafen.analytics.serverevents.web

import android.content.Context
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.web.BaseRequestManager
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.utils.DeviceInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class ServerEventsRequestManager(
    context: Context,
    connectionManager: ConnectionManager,
    private val deviceInfo: DeviceInfo = DeviceInfo(context),
    private val responseMapper: ServerEventResponseMapper = ServerEventResponseMapper()
) : BaseRequestManager(context, connectionManager) {

    /**
     * Starts from isConnected and builds a new ServerEventRequest on each call with the connection
     * manager's client; errors are logged and still reach the caller.
     */
    fun loadServerEvents(): Single<List<Event>> =
        isConnected
            .subscribeOn(Schedulers.io())
            .flatMap {
                ServerEventRequest(connectionManager.client, deviceInfo).exec()
            }
            .doOnError { e -> AnalyticsLog.e("LoadServerEvents error: ${e.message}") }
            .map(responseMapper::map)
}
