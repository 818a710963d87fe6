package com.lorrafen.web

import com.lorrafen.PublicApi
import com.lorrafen.web.rx.ConnectionInfo
import io.reactivex.Observable
import okhttp3.OkHttpClient

/**
 * Wrapper over OkHttp3 Http client. Instead of multiple instances.
 */
@PublicApi
interface ConnectionManagerApi {

    /**
     * Shared OkHttp client without auth. Should be used for all web calls in application.
     */
    val client: OkHttpClient

    /**
     * Current Internet connection status.
     * True, if device has connection to network with internet access.
     */
    val isNetworkAvailable: Boolean

    /**
     * Current Internet connection type.
     * See [connectionTypeObservable] for possible connection types description.
     */
    val connectionType: String

    /**
     * Emits updates on current network connection info: network connectivity status and connection type.
     * See the [ConnectionInfo] for possible information description.
     */
    val connectionInfoObservable: Observable<ConnectionInfo>

    /**
     * Subscribe to changes of network connectivity status.
     * Emits the current status upon subscription and then on each status change.
     */
    val isNetworkAvailableObservable: Observable<Boolean>

    /**
     * Subscribe to connection type change.
     * Possible types:
     * - `wifi` - Wi-Fi connection
     * - `mobile` - means mobile cellular connection
     * - `ethernet` - connected to ethernet
     * - `bluetooth` - connected to BT connection
     * - `other` - another connection type: vpn, wifi aware, lowpan
     * - `none` - no connection to network
     */
    val connectionTypeObservable: Observable<String>
}
