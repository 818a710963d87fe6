/*
 * Overrides two hooks of BaseAdNetworkFragment for the Verizon SDK. Consent is applied by copying
 * the current VASAds data privacy into a builder, replacing its GDPR scope, GDPR consent and CCPA
 * values with those read from the consent object, and storing the result. The testing switch only
 * moves the SDK log level between verbose and error.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.verizon.ads.DataPrivacy
import com.verizon.ads.VASAds
import z7.b_2

@Keep
class VerizonFragment(
    context: Context
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.VERIZON,
    context = context
) {

    public override val iabConsentConsumer: (b_2) -> Unit = { consent ->
        VASAds.setDataPrivacy(
            DataPrivacy.Builder(
                VASAds.getDataPrivacy()
            ).setGdprScope(
                consent.a()
            ).setGdprConsent(
                consent.c()
            ).setCcpaPrivacy(
                consent.d()
            )
                .build()
        )
    }

    public override val enableTesting: (Boolean) -> Unit = { enabled ->
        VASAds.setLogLevel(if (enabled) Log.VERBOSE else Log.ERROR)
    }
}
