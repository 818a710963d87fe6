/*
 * Identifies one load attempt by network, ad unit and UUID.
 */
package app.dalvavel

import com.lorrafen.ads.AdNetwork
import java.util.UUID

internal data class NetworkAttemptKey(
    val adNetwork: AdNetwork,
    val adUnit: String,
    val uuid: UUID?,
)
