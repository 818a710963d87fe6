/*
 * Builds the full mediator configuration by running four per-format mappers over the same remote
 * config and MoPub config, then packing their four results into a MediatorConfigImpl.
 */
package com.lorrafen.ads.config.mapper.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.mediator.config.MediatorConfigImpl
import com.lorrafen.ads.networks.mopub.config.MoPubConfig

/**
 * By default each mapper is bound to its own AdType, and any of them can be replaced through the
 * constructor.
 */
class MediatorConfigMapper(
    private val bannerMediatorConfigMapper: AdTypeMediatorConfigMapper =
        AdTypeMediatorConfigMapper(AdType.BANNER),
    private val interMediatorConfigMapper: AdTypeMediatorConfigMapper =
        AdTypeMediatorConfigMapper(AdType.INTERSTITIAL),
    private val rewardedMediatorConfigMapper: AdTypeMediatorConfigMapper =
        AdTypeMediatorConfigMapper(AdType.REWARDED),
    private val nativeAdMediatorConfigMapper: AdTypeMediatorConfigMapper =
        AdTypeMediatorConfigMapper(AdType.NATIVE)
) {

    fun map(
        configDto: AdsConfigDto?,
        moPubConfig: MoPubConfig
    ): MediatorConfig {
        // The arguments are positional in banner, interstitial, rewarded, native order. A null
        // configDto still produces a full config, because each per-format mapper accepts null.
        return MediatorConfigImpl(
            bannerMediatorConfigMapper.map(configDto, moPubConfig),
            interMediatorConfigMapper.map(configDto, moPubConfig),
            rewardedMediatorConfigMapper.map(configDto, moPubConfig),
            nativeAdMediatorConfigMapper.map(configDto, moPubConfig)
        )
    }
}
