/*
 * Holds the Android context and connection manager that the vendor list fetcher uses.
 */
package app.consent.vendorlist

import android.content.Context
import com.lorrafen.web.ConnectionManager

class VendorListDeps(
    val context: Context,
    val connectionManager: ConnectionManager
)
