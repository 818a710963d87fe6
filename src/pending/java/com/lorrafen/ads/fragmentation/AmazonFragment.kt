/*
 * Wires Amazon into the ad network fragment. Consent handling only reads the Amazon consent state,
 * and test mode is switched asynchronously once initialization completes.
 */
package com.lorrafen.ads.fragmentation

import amazon.AmazonConsentState
import android.content.Context
import androidx.annotation.Keep
import com.amazon.device.ads.AdRegistration
import com.lorrafen.ads.AdNetwork
import app.consent3.ConsentInfo
import kotlinx.coroutines.launch
import coroutine.AppScopes

@Keep
class AmazonFragment(
    context: Context,
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.Amazon,
    context = context
) {

    /**
     * The value is read and discarded; nothing is passed to the SDK here.
     */
    override val iabConsentConsumerInner: (consentAds: ConsentInfo) -> Unit = {
        // Only touches the Amazon consent state holder
        AmazonConsentState.value
    }

    override val enableTesting: (Boolean) -> Unit = { enable ->
        AppScopes.appScope.launch {
            // Suspends until initCompletable completes, so the SDK calls never run before it; the
            // caller returns at once.
            initCompletable.await()
            AdRegistration.enableTesting(enable)
            AdRegistration.enableLogging(enable)
        }
    }
}
