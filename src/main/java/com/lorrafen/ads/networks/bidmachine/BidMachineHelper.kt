/*
 * Registers optional Criteo and AdColony demand with BidMachine from a BidMachineConfig. A network
 * is registered only when its sub-config is enabled. Within that network, each ad format is added
 * only when its unit or zone id is non-empty. BidMachineWrapperImpl calls this before
 * BidMachine.initialize.
 */
package com.lorrafen.ads.networks.bidmachine

import android.content.Context
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.extensions.isTablet
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import io.bidmachine.Orientation
import io.bidmachine.ads.networks.adcolony.AdColonyConfig
import io.bidmachine.ads.networks.criteo.CriteoConfig

internal object BidMachineHelper {

    @JvmStatic
    fun registerAdditionalNetworks(context: Context, config: BidMachineConfig) {
        // Criteo
        with(config.criteoConfig) {
            // A disabled Criteo config registers nothing, while publisherId itself is passed
            // through unchecked.
            if (isEnabled) {
                val criteoConfig = CriteoConfig(publisherId).apply {
                    if (bannerAdUnit.isNotEmpty()) {
                        withMediationConfig(
                            if (context.isTablet()) {
                                AdsFormat.Banner_728x90
                            } else {
                                AdsFormat.Banner_320x50
                            }, bannerAdUnit
                        )
                    }
                    // Portrait and landscape static interstitials use separate units, and an empty
                    // unit leaves its orientation unregistered.
                    if (interStaticPortAdUnit.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.InterstitialStatic,
                            interStaticPortAdUnit,
                            Orientation.Portrait
                        )
                    }
                    if (interStaticLandAdUnit.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.InterstitialStatic,
                            interStaticLandAdUnit,
                            Orientation.Landscape
                        )
                    }
                }
                BidMachine.registerNetworks(criteoConfig)
            }
        }

        // AdColony
        with(config.adColonyConfig) {
            // AdColony follows the same pattern, where an empty zone id leaves its format
            // unregistered.
            if (isEnabled) {
                val criteoConfig = AdColonyConfig(appId).apply {
                    if (interstitialZoneId.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.Interstitial,
                            interstitialZoneId
                        )
                    }
                    if (rewardedZoneId.isNotEmpty()) {
                        withMediationConfig(
                            AdsFormat.Rewarded,
                            rewardedZoneId
                        )
                    }
                }
                // This still registers when both zone ids were empty, in which case only the appId
                // is supplied.
                BidMachine.registerNetworks(criteoConfig)
            }
        }
    }
}
