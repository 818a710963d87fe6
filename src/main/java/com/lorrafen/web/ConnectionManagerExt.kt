package com.lorrafen.web

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.lorrafen.web.rx.ConnectionInfo

const val DEFAULT_IMPL_VERSION = 30

/** Connection type of device connected to wifi network */
private const val CONNECTION_TYPE_WIFI = "wifi"

/** Connection type of device connected to cellular network */
private const val CONNECTION_TYPE_CELLULAR = "mobile"

/** Connection type of device connected to ethernet network */
private const val CONNECTION_TYPE_ETHERNET = "ethernet"

/** Connection type of device connected via bluetooth */
private const val CONNECTION_TYPE_BLUETOOTH = "bluetooth"

/**
 * Connection type of device connected by one of the following connection types:
 * Vpn, WifiAware, LowPan
 */
private const val CONNECTION_TYPE_OTHER = "other"

/** Connection type of device without network connection */
private const val CONNECTION_TYPE_NONE = "none"

/** Postfix which is being attached to connection type in case it happened via VPN */
private const val CONNECTION_TYPE_VPN_POSTFIX = "_vpn"

/** Checks if current device is connected to network with Internet access. */
@Suppress("DEPRECATION")
internal val ConnectivityManager.isNetworkAvailable: Boolean
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Requires both INTERNET and VALIDATED, so a connected network that failed validation
        // counts as unavailable; no active network gives false.
        getNetworkCapabilities(activeNetwork)?.isNetworkAvailable ?: false
    } else {
        // Older releases fall back to the deprecated NetworkInfo connected flag, which does not
        // check validation.
        activeNetworkInfo?.isConnected ?: false
    }

/**
 * Get current connection type of connectivity manager.
 *
 * @see ConnectionManager.connectionTypeObservable
 */
@Suppress("DEPRECATION")
internal val ConnectivityManager.connectionType: String
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getNetworkCapabilities(activeNetwork).connectionType
    } else {
        // On older releases this is the platform type name in lowercase, such as "wifi" or
        // "mobile" as the constants above, and never carries the VPN suffix.
        activeNetworkInfo?.typeName?.lowercase() ?: CONNECTION_TYPE_NONE
    }

/** Transforms network capabilities object to [ConnectionInfo]. */
internal val NetworkCapabilities?.connectionInfo: ConnectionInfo
    get() = if (this != null) {
        ConnectionInfo(
            isNetworkAvailable = this.isNetworkAvailable,
            connectionType = this.connectionType
        )
    } else {
        // Null capabilities mean no active network: unavailable, type "none".
        ConnectionInfo(
            isNetworkAvailable = false,
            connectionType = CONNECTION_TYPE_NONE
        )
    }

/** Checks if network has Internet access. */
internal val NetworkCapabilities.isNetworkAvailable: Boolean
    get() = hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

/** Extracts connection type from current network capabilities. */
internal val NetworkCapabilities?.connectionType: String
    get() {
        // Order matters: a VPN over Wi-Fi matches Wi-Fi first, giving "wifi_vpn". A VPN with no
        // other listed transport gives "other_vpn".
        val baseConnectionType = when {
            this == null -> null

            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> CONNECTION_TYPE_WIFI

            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> CONNECTION_TYPE_CELLULAR

            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> CONNECTION_TYPE_ETHERNET

            hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> CONNECTION_TYPE_BLUETOOTH

            hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
                hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> CONNECTION_TYPE_OTHER

            else -> null
        } ?: CONNECTION_TYPE_NONE

        // The suffix is never added for null capabilities, so that case stays "none".
        return if (this != null && hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            baseConnectionType + CONNECTION_TYPE_VPN_POSTFIX
        } else {
            baseConnectionType
        }
    }
