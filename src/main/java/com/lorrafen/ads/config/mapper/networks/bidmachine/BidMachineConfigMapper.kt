/*
 * Assembles the full BidMachine config from the optional DTO. It runs three pre-bid and three
 * DalvaVel per-ad-type mappers, plus the Criteo and AdColony sub-mappers, each given the same
 * possibly null dto. The top-level flag comes only from the six per-ad-type flags, so the Criteo
 * and AdColony results are included in the config but do not affect it.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfigImpl

/**
 * Each dependency defaults to a new instance, so the mapper can be built without arguments or
 * given substitutes.
 */
class BidMachineConfigMapper(
    private val criteoConfigMapper: CriteoBmConfigMapper = CriteoBmConfigMapper(),
    private val adColonyConfigMapper: AdColonyBmConfigMapper = AdColonyBmConfigMapper(),
    private val preBidBannerMapper: BidMachinePreBidBannerConfigMapper = BidMachinePreBidBannerConfigMapper(),
    private val preBidInterstitialMapper: BidMachinePreBidInterstitialConfigMapper = BidMachinePreBidInterstitialConfigMapper(),
    private val preBidRewardedMapper: BidMachinePreBidRewardedConfigMapper = BidMachinePreBidRewardedConfigMapper(),
    private val dalvaVelBannerMapper: BidMachineDalvaVelBannerConfigMapper = BidMachineDalvaVelBannerConfigMapper(),
    private val dalvaVelInterstitialMapper: BidMachineDalvaVelInterstitialConfigMapper = BidMachineDalvaVelInterstitialConfigMapper(),
    private val dalvaVelRewardedMapper: BidMachineDalvaVelRewardedConfigMapper = BidMachineDalvaVelRewardedConfigMapper()
) {

    fun map(dto: AdsConfigDto?): BidMachineConfig {
        val preBidBannerConfig = preBidBannerMapper.map(dto)
        val preBidInterstitialConfig = preBidInterstitialMapper.map(dto)
        val preBidRewardedConfig = preBidRewardedMapper.map(dto)

        val dalvaVelBannerConfig = dalvaVelBannerMapper.map(dto)
        val dalvaVelInterstitialConfig = dalvaVelInterstitialMapper.map(dto)
        val dalvaVelRewardedConfig = dalvaVelRewardedMapper.map(dto)

        // True when at least one ad type has BidMachine declared as its pre-bid network.
        val isPrebidEnabled = preBidBannerConfig.isEnabled
                || preBidInterstitialConfig.isEnabled
                || preBidRewardedConfig.isEnabled

        // True when at least one ad type's DalvaVel config is enabled.
        val isDalvaVelEnabled = dalvaVelBannerConfig.isEnabled
                || dalvaVelInterstitialConfig.isEnabled
                || dalvaVelRewardedConfig.isEnabled

        // Example: only DalvaVel interstitial enabled gives isEnabled true. All six flags false
        // gives false, even when the AdColony config is itself enabled. Criteo and AdColony are
        // mapped here, inside the constructor call.
        return BidMachineConfigImpl(
            isEnabled = isPrebidEnabled || isDalvaVelEnabled,
            criteoConfig = criteoConfigMapper.map(dto),
            adColonyConfig = adColonyConfigMapper.map(dto),
            preBidBannerConfig = preBidBannerConfig,
            preBidInterstitialConfig = preBidInterstitialConfig,
            preBidRewardedConfig = preBidRewardedConfig,
            dalvaVelBannerConfig = dalvaVelBannerConfig,
            dalvaVelInterstitialConfig = dalvaVelInterstitialConfig,
            dalvaVelRewardedConfig = dalvaVelRewardedConfig
        )
    }
}
