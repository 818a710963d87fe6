/*
 * Passes consent to AppLovin privacy settings, ranks consent priority per mediator, and maps test
 * mode to verbose logging.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdNetworkMediator
import consent.ConsentType
import java.util.logging.Level
import logging.LoggerAds

@Keep
class ApplovinFragment(
    context: Context,
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.Applovin,
    context = context
) {
    override val needConsentInRoW: Boolean = true

    /**
     * The consent type is ignored; consent true sets setHasUserConsent(true) and
     * setDoNotSell(false), and false gives the reverse.
     */
    override val boolConsentConsumer: (hasUserConsent: Boolean, consentType: ConsentType) -> Unit =
        { hasUserConsent, _ ->
            AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
            AppLovinPrivacySettings.setDoNotSell(!hasUserConsent, context)

            val log = LoggerAds.adsConsent
            if (log.isEnabled) {
                log.logger.log(
                    Level.FINE,
                    "$adNetwork setHasUserConsent($hasUserConsent)\n    setDoNotSell(${!hasUserConsent})"
                )
            }
        }

    /**
     * The when is exhaustive over AdNetworkMediator, so adding a mediator fails compilation until
     * it gets a value here.
     */
    override fun determineConsentPriority(mediator: AdNetworkMediator): Int =
        when (mediator) {
            // MaxMediator maps to 1 and LevelPlayMediator to 128.
            AdNetworkMediator.MaxMediator -> 1
            AdNetworkMediator.LevelPlayMediator -> 128
        }

    /**
     * Test mode only toggles verbose logging on the SDK instance for this context.
     */
    override val enableTesting: (Boolean) -> Unit = { enable ->
        AppLovinSdk.getInstance(context).settings.setVerboseLogging(enable)
    }
}
