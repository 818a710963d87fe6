/*
 * Adds the current connection type, as reported by the connection manager, to the analytics
 * Bundle.
 */
package app.analytics.params

import android.os.Bundle
import analyticsparams.BundleFiller
import connection.ConnectionManager

internal class ConnectionTypeProperty(private val connectionManager: ConnectionManager) : BundleFiller {
    override fun fillBundle(bundle: Bundle) {
        bundle.putString("connection_type", connectionManager.getConnectionType())
    }
}
