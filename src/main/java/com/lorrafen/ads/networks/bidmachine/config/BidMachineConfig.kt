/*
 * Describes BidMachine settings as an AdNetworkConfig: a master switch, Criteo and AdColony
 * sub-configs, and separate PreBid and DalvaVel configs per ad format. Implementers supply only
 * the values, since adNetwork and isEnabled(adType, adProvider) have default bodies here.
 */
package com.lorrafen.ads.networks.bidmachine.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfig
import com.lorrafen.ads.networks.config.AdNetworkConfig

interface BidMachineConfig : AdNetworkConfig {

    /**
     * Fixed default, so no implementation has to supply the network.
     */
    override val adNetwork: AdNetwork
        get() = AdNetwork.BIDMACHINE

    val isEnabled: Boolean

    val criteoConfig: CriteoBmConfig

    val adColonyConfig: AdColonyBmConfig

    val preBidBannerConfig: BidMachinePreBidConfig
    val preBidInterstitialConfig: BidMachinePreBidConfig
    val preBidRewardedConfig: BidMachinePreBidConfig

    val dalvaVelBannerConfig: BidMachineDalvaVelConfig
    val dalvaVelInterstitialConfig: BidMachineDalvaVelConfig
    val dalvaVelRewardedConfig: BidMachineDalvaVelConfig

    /**
     * The answer comes only from the six PreBid and DalvaVel configs; the master isEnabled flag
     * and the Criteo and AdColony configs are not read. MEDIATOR and NATIVE give false, so
     * (INTERSTITIAL, DALVAVEL) returns dalvaVelInterstitialConfig.isEnabled.
     */
    override fun isEnabled(adType: AdType, adProvider: AdProvider): Boolean = when (adProvider) {
        AdProvider.MEDIATOR -> false
        AdProvider.PREBID -> when (adType) {
            AdType.BANNER -> preBidBannerConfig.isEnabled
            AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
            AdType.REWARDED -> preBidRewardedConfig.isEnabled
            AdType.NATIVE -> false
        }
        AdProvider.DALVAVEL -> when (adType) {
            AdType.BANNER -> dalvaVelBannerConfig.isEnabled
            AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
            AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
            AdType.NATIVE -> false
        }
    }

}
