/*
 * Combines the interstitial and rewarded DalvaVel configs into one Unity config, which is enabled
 * whenever either part is enabled. Both sub-mappers are constructor parameters with defaults, so
 * either can be replaced.
 */
package com.lorrafen.ads.config.mapper.networks.unity

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.unity.config.UnityConfig
import com.lorrafen.ads.networks.unity.config.UnityConfigImpl

/**
 * Maps RC to [UnityConfig].
 */
class UnityConfigMapper(
    private val unityDalvaVelInterstitialConfigMapper: UnityDalvaVelInterstitialMapper = UnityDalvaVelInterstitialMapper(),
    private val unityDalvaVelRewardedConfigMapper: UnityDalvaVelRewardedMapper = UnityDalvaVelRewardedMapper()
) {

    fun map(dto: AdsConfigDto?): UnityConfig {
        val dalvaVelInterstitialConfig = unityDalvaVelInterstitialConfigMapper.map(dto)
        val dalvaVelRewardedConfig = unityDalvaVelRewardedConfigMapper.map(dto)

        // Both parts are kept even when disabled. For example, rewarded enabled and interstitial
        // disabled gives an enabled config that still carries a disabled interstitial part.
        return UnityConfigImpl(
            isEnabled = dalvaVelInterstitialConfig.isEnabled || dalvaVelRewardedConfig.isEnabled,
            dalvaVelInterstitialConfig = dalvaVelInterstitialConfig,
            dalvaVelRewardedConfig = dalvaVelRewardedConfig
        )
    }
}
