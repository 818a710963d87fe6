/*
 * Holds one shared OkHttp client, with a small disk cache and header interceptors, and reports
 * network state read from the platform ConnectivityManager. The plain properties re-read the
 * current state through the ConnectivityManager extensions on every access. Each stream getter
 * builds a new Observable on every access: it starts with that snapshot and then re-derives values
 * from platform callbacks. On Android R and later the callback source yields ConnectionInfo values
 * directly; on older releases it only signals that something changed, and the current state is
 * read again.
 */
package com.lorrafen.web

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.lorrafen.Singleton
import com.lorrafen.extensions.connectivityManager
import com.lorrafen.extensions.debug
import com.lorrafen.utils.SingletonHolder
import com.lorrafen.web.rx.ConnectionInfo
import com.lorrafen.web.rx.ConnectivityObservable
import com.lorrafen.web.rx.LegacyConnectivityChangedObservable
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * OkHttpClient wrapper. Instead of multiple instances.
 *
 * @param context Context from application.
 */
@Singleton
class ConnectionManager private constructor(
    context: Context
) : ConnectionManagerApi {

    /**
     * Taken from the constructor's context; the availability and type getters below read through
     * it on every access.
     */
    private val connectivityManager: ConnectivityManager = context.connectivityManager

    /**
     * Response cache of 1024 * 1024 * 1 bytes (1 MiB) in the modules-web folder under the app
     * cache directory, attached to the client below.
     */
    private val cache = Cache(File(context.cacheDir, "modules-web"), 1024L * 1024L * 1L)

    /**
     * The holder is given the private constructor, so getInstance is the way to obtain an
     * instance; JvmStatic lets Java callers call it as a static method.
     */
    companion object : SingletonHolder<ConnectionManager, Context>(::ConnectionManager) {
        @JvmStatic
        override fun getInstance(arg: Context): ConnectionManager = super.getInstance(arg)
    }

    /**
     * Shared OkHttp client with user agent and EUID interceptors, without auth.
     */
    override val client: OkHttpClient by lazy {
        // Built on first access. Application interceptors run in the order they are added:
        // User-Agent, then the EUID request header, then EUID capture from responses. Responses
        // pass back through them in reverse order.
        OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5500, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(EuidRequestInterceptor())
            .addInterceptor(EuidResponseInterceptor())
            .cache(cache)
            .apply {
                // Body logging is added only when context.debug is true, and it goes last, so it
                // logs requests after the headers above were set.
                if (context.debug) {
                    addInterceptor(HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    })
                }
            }
            .build()
    }

    /**
     * Current Internet connection status.
     */
    override val isNetworkAvailable: Boolean
        get() = connectivityManager.isNetworkAvailable

    /**
     * Current connection type.
     */
    override val connectionType: String
        get() = connectivityManager.connectionType

    /**
     * Updates of current [ConnectionInfo].
     */
    override val connectionInfoObservable: Observable<ConnectionInfo>
        get() = when {
            // The SDK check runs on every access, so each subscriber gets the stream that suits
            // the running release.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // The current snapshot is emitted first; distinctUntilChanged only filters repeats
                // among the callback values that follow it.
                Observable.create(ConnectivityObservable(connectivityManager))
                    .distinctUntilChanged()
                    .startWith(ConnectionInfo(isNetworkAvailable, connectionType))
            }
            else -> {
                // startWith(Unit) triggers one initial read, and each change signal re-reads
                // availability and type into a new ConnectionInfo, with equal consecutive values
                // dropped.
                Observable.create(LegacyConnectivityChangedObservable(connectivityManager))
                    .startWith(Unit)
                    .map { ConnectionInfo(isNetworkAvailable, connectionType) }
                    .distinctUntilChanged()
            }
        }

    /**
     * Subscribe to connection status changes.
     *
     * True - connected to server, false - not connected.
     */
    override val isNetworkAvailableObservable: Observable<Boolean>
        get() = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Callback values are reduced to the availability flag. The current flag is
                // prepended before distinctUntilChanged, so an equal first callback value is
                // dropped.
                Observable.create(ConnectivityObservable(connectivityManager))
                    .map { it.isNetworkAvailable }
                    .startWith(isNetworkAvailable)
                    .distinctUntilChanged()
            }
            else -> {
                Observable.create(LegacyConnectivityChangedObservable(connectivityManager))
                    .map { isNetworkAvailable }
                    .startWith(isNetworkAvailable)
                    .distinctUntilChanged()
            }
        }

    /**
     * Updates of current connection type.
     *
     * Possible types:
     * - `wifi` - Wi-Fi connection
     * - `mobile` - means mobile cellular connection
     * - `ethernet` - connected to ethernet
     * - `bluetooth` - connected to BT connection
     * - `other` - another connection type: vpn, wifi aware, lowpan
     * - `none` - no connection to network
     */
    override val connectionTypeObservable: Observable<String>
        get() = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Types follow the extension rules: for example, Wi-Fi that also has a VPN
                // transport maps to wifi_vpn, and a VPN-only network maps to other_vpn.
                Observable.create(ConnectivityObservable(connectivityManager))
                    .map { it.connectionType }
                    .startWith(connectionType)
                    .distinctUntilChanged()
            }
            else -> {
                // Before R the type is the platform's lowercase type name, or none when there is
                // no active network, so the VPN suffix never appears.
                Observable.create(LegacyConnectivityChangedObservable(connectivityManager))
                    .map { connectionType }
                    .startWith(connectionType)
                    .distinctUntilChanged()
            }
        }
}
