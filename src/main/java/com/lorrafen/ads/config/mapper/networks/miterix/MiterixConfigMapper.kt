package com.lorrafen.ads.config.mapper.networks.miterix

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.miterix.config.MiterixConfig
import com.lorrafen.ads.networks.miterix.config.MiterixConfigImpl

class MiterixConfigMapper(
    private val dalvaVelBannerConfigMapper: MiterixDalvaVelBannerMapper = MiterixDalvaVelBannerMapper(),
    private val dalvaVelInterstitialConfigMapper: MiterixDalvaVelInterstitialMapper = MiterixDalvaVelInterstitialMapper()
) {

    /**
     * Both formats are always mapped. The network is enabled when either banner or interstitial
     * dalvavel is enabled, and each sub-config keeps its own flag.
     */
    fun map(dto: AdsConfigDto?): MiterixConfig {
        val dalvaVelBannerConfig = dalvaVelBannerConfigMapper.map(dto)
        val dalvaVelInterstitialConfig = dalvaVelInterstitialConfigMapper.map(dto)
        return MiterixConfigImpl(
            isEnabled = dalvaVelBannerConfig.isEnabled || dalvaVelInterstitialConfig.isEnabled,
            dalvaVelBannerConfig = dalvaVelBannerConfig,
            dalvaVelInterstitialConfig = dalvaVelInterstitialConfig
        )
    }
}
