/*
 * Builds one DalvaVel configuration by running three per-ad-type mappers, for banner, interstitial
 * and rewarded, over the same ads config, AdMob config and BidMachine config. By default each
 * mapper is created with its own ad type label, and the constructor parameters let callers supply
 * their own mappers instead. The DTO may be null; how that case is handled rests with the per-type
 * mappers.
 */
package com.lorrafen.ads.config.mapper.dalvavel

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.admob.config.AdMobConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl

class DalvaVelConfigMapper(
    private val bannerDalvaVelConfigMapper: AdTypeDalvaVelConfigMapper = AdTypeDalvaVelConfigMapper(
        adType = "banner"
    ),
    private val interDalvaVelConfigMapper: AdTypeDalvaVelConfigMapper = AdTypeDalvaVelConfigMapper(
        adType = "interstitial"
    ),
    private val rewardedDalvaVelConfigMapper: AdTypeDalvaVelConfigMapper =
        AdTypeDalvaVelConfigMapper(adType = "rewarded")
) {

    fun map(dto: AdsConfigDto?, adMobConfig: AdMobConfig, bidMachineConfig: BidMachineConfig): DalvaVelConfig {
        return DalvaVelConfigImpl(
            banner = bannerDalvaVelConfigMapper.map(dto, adMobConfig, bidMachineConfig),
            interstitial = interDalvaVelConfigMapper.map(dto, adMobConfig, bidMachineConfig),
            rewarded = rewardedDalvaVelConfigMapper.map(dto, adMobConfig, bidMachineConfig)
        )
    }

}
