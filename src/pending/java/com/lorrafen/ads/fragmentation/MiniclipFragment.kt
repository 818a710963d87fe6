/*
 * Passes consent to LormeTixPrivacyConfiguration for the MiniclipCustom network. Opt-in consent is
 * only logged. Every other case sets user consent and adds a do-not-sell flag when CCPA applies.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import app.consent3.ConsentInfo
import com.lormetix.adn.ads.LormeTixPrivacyConfiguration
import com.lorrafen.ads.AdNetwork
import consent.ConsentConfig

/**
 * Inner ad network handling logic.
 */
@Keep
internal class MiniclipFragment(context: Context) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.MiniclipCustom,
    context = context
) {

    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = { consentAds ->
        val isPersonalized = isPersonalized(consentAds)
        when {
            // Opt-in is tested first, so if both opt-in and CCPA apply, nothing is sent to the
            // SDK.
            consentAds.isOptInApplicable -> {
                ConsentConfig.adsConsent.fine { "$adNetwork setPrivacy: do nothing" }
            }

            // CCPA + IAB
            else -> {
                // isDoNotSell stays null outside CCPA, which skips setDoNotSell. For example, CCPA
                // with isPersonalized false gives setUserConsent(false) and then
                // setDoNotSell(true).
                val isDoNotSell = when {
                    consentAds.isCcpaApplicable -> !isPersonalized
                    else -> null
                }
                LormeTixPrivacyConfiguration.setUserConsent(isPersonalized)
                isDoNotSell?.let {
                    LormeTixPrivacyConfiguration.setDoNotSell(it)
                }
                ConsentConfig.adsConsent.fine {
                    "$adNetwork setPrivacy: setUserConsent($isPersonalized), isDoNotSell($isDoNotSell)"
                }
            }
        }
    }
}
