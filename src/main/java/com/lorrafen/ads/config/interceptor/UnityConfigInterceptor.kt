/*
 * Overrides the interstitial and rewarded placement maps in the networks, unityConfig and
 * dalvaVelConfig chain of an AdsConfigDto. intercept takes the existing dalvaVelConfig or a
 * default one and applies the constructor maps. It then nests the updated section back through
 * copies of unityConfig and networksConfig, leaving the passed config unchanged.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto
import java.util.NavigableMap

@SampleApi
class UnityConfigInterceptor(
    private val interstitialPlacements: NavigableMap<Double, String>?,
    private val rewardedPlacements: NavigableMap<Double, String>?,
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        val miterixConfig = config.networksConfig?.unityConfig?.dalvaVelConfig
            ?: NetworksConfigDto.UnityConfigDto.DalvaVelConfigDto()

        // Each map is checked on its own. Passing interstitialPlacements {1.0="p"} with
        // rewardedPlacements null replaces the whole interstitial map and keeps the configured
        // rewarded map.
        val intercepted = miterixConfig.copy(
            interstitialPlacements = if (interstitialPlacements.isNullOrEmpty()) miterixConfig.interstitialPlacements else interstitialPlacements,
            rewardedPlacements = if (rewardedPlacements.isNullOrEmpty()) miterixConfig.rewardedPlacements else rewardedPlacements
        )

        // Missing networks or Unity sections are replaced by default DTOs, so the result always
        // has a dalvaVelConfig, even when neither map overrides anything.
        return config.copy(
            networksConfig = (config.networksConfig
                ?: NetworksConfigDto())
                .copy(
                    unityConfig = (config.networksConfig?.unityConfig
                        ?: NetworksConfigDto.UnityConfigDto())
                        .copy(dalvaVelConfig = intercepted)
                )
        )
    }
}
