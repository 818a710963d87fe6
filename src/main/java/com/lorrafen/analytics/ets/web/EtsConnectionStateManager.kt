/*
 * Read-only view of connectivity and server availability, offered both as current values and as
 * Boolean streams.
 */
package com.lorrafen.analytics.ets.web

import io.reactivex.Observable

internal interface EtsConnectionStateManager {

    fun isServerAvailable(): Boolean

    val connectionType: String?

    fun asConnectivityObservable(): Observable<Boolean>

    fun asServerAvailabilityObservable(): Observable<Boolean>
}
