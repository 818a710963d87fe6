/*
 * Bundles the loaded API and HMAC keys with a scope, a read-only configuration view, a signer and
 * a lazily built client. The actions use it to sign, store, upload or clear events.
 */
package analytics.fairfax

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import config.FairFaxConfig
import signing.Signer

class FairFaxSession(
    context: Context,
    val apiKey: String,
    val hmacKey: String,
    val scope: CoroutineScope,
    configFlow: MutableStateFlow<FairFaxConfig>,
) {
    /**
     * Read-only view of the caller's flow, so updates made through the owner are seen here.
     */
    val configFlow: StateFlow<FairFaxConfig> = configFlow
    val signer = Signer(BaseMultiPlacementRules(this))
    /**
     * The client is constructed only when an action first reads client.value.
     */
    val client = lazy { FairFaxClient(context) }
}
