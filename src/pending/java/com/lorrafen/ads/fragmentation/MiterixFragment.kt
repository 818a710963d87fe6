/*
 * Passes consent to InneractiveAdManager for the Miterix network and sets its log level for
 * testing. Unlike the other fragments shown, it hands true and AppScopes.mainScope to
 * BaseAdNetworkFragment as extra constructor arguments. Opt-in consent is sent as LGPD consent.
 * All other cases send GDPR consent together with the TCF string and the US privacy string.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import coroutine.AppScopes
import app.consent3.ConsentInfo
import com.lorrafen.ads.AdNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import consent.ConsentConfig

/**
 * Inner ad network handling logic.
 */
@Keep
internal class MiterixFragment(
    context: Context
) : BaseAdNetworkFragment(
    AdNetwork.Miterix,
    context,
    true,
    AppScopes.mainScope
) {

    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = { consentAds ->
        val isPersonalized = isPersonalized(consentAds)
        when {
            consentAds.isOptInApplicable -> {
                InneractiveAdManager.setLgpdConsent(isPersonalized)
                ConsentConfig.adsConsent.fine { "$adNetwork setLgpdConsent($isPersonalized)" }
            }

            else -> {
                // This branch handles CCPA and every other non-opt-in case alike. Both the TCF and
                // CCPA strings are sent from ConsentInfo whichever regime applies.
                InneractiveAdManager.setGdprConsent(isPersonalized)
                InneractiveAdManager.setGdprConsentString(consentAds.tcfString)
                InneractiveAdManager.setUSPrivacyString(consentAds.ccpaString)
                // The TCF string is logged through shortConsentLog, while the CCPA string is
                // logged in full. trimIndent strips the literal's indentation, and a trailing
                // newline is appended.
                ConsentConfig.adsConsent.fine {
                    """
                    $adNetwork setGdprConsent($isPersonalized)
                          setGdprConsentString(${shortConsentLog(consentAds.tcfString)})
                          setUSPrivacyString(${consentAds.ccpaString})
                    """.trimIndent() + "\n"
                }
            }
        }
    }

    override val enableTesting: (Boolean) -> Unit = { enable ->
        InneractiveAdManager.setLogLevel(if (enable) 2 else 6)
    }
}
