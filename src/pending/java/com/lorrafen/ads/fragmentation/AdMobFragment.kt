/*
 * Maps AdMob consent to a stored preference. The consumer writes 0 under
 * gad_has_consent_for_cookies, or removes that key, and logs the change when consent logging is
 * on.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.edit
import com.lorrafen.ads.AdNetwork
import app.consent3.ConsentInfo
import java.util.logging.Level
import logging.LoggerAds
import preferences.PreferencesHelper

@Keep
class AdMobFragment(
    context: Context,
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.AdMob,
    context = context
) {
    override val iabConsentConsumerInner: (consentAds: ConsentInfo) -> Unit = { consentAds ->
        val prefs = PreferencesHelper.getPreferences(context)
        if (consentAds.isOptInApplicable() && !isPersonalized(consentAds)) {
            prefs.edit {
                putInt("gad_has_consent_for_cookies", 0)
            }
            val log = LoggerAds.adsConsent
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "$adNetwork sharedPreferences gad_has_consent_for_cookies = 0")
            }
        } else {
            // Removal leaves no stale 0 from an earlier non-personalized consent.
            prefs.edit {
                remove("gad_has_consent_for_cookies")
            }
            val log = LoggerAds.adsConsent
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "$adNetwork sharedPreferences remove gad_has_consent_for_cookies")
            }
        }
    }

    override val needConsentInRoW: Boolean = true
}
