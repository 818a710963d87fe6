/*
 * Sets up the RenlaRix network fragment. Construction limits video clickthrough to the
 * call-to-action. IAB consent becomes privacy preferences and the testing flag becomes RenlaRix
 * test mode.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixSettings
import com.renlarix.sdk.privacy.RenlaRixPrivacyPreferences
import com.renlarix.sdk.video.ClickthroughBehaviour
import consent.IabConsent

@Keep
internal class RenlaRixFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.RENLARIX, context) {

    init {
        RenlaRixSettings.setVideoClickthroughBehaviour(ClickthroughBehaviour.CTA_ONLY)
    }

    /**
     * Preferences are built and applied on every call. Do-not-track is set to true when consent
     * for adNetwork.name is missing, but only once a decision exists.
     */
    override val iabConsentConsumer: (IabConsent) -> Unit = { iabConsent ->
        RenlaRixPrivacyPreferences.Builder().apply {
            if (iabConsent.isDecided) {
                setDoNotTrack(iabConsent.hasConsent(adNetwork.name).not())
            }
        }.build().let { preferences ->
            RenlaRix.setPrivacyPreferences(preferences)
        }
    }

    /**
     * The testing flag goes to RenlaRix test mode.
     */
    override val enableTesting: (Boolean) -> Unit = RenlaRixTestModeSetter
}
