/*
 * Overrides the banner and interstitial spot maps in the networks, Miterix and dalvaVelConfig
 * chain of an AdsConfigDto, rebuilding each level with copy so the passed config is left
 * unchanged. intercept reads the current dalvaVelConfig or a default one, applies the constructor
 * maps, then nests the result back upward.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto
import java.util.NavigableMap

@SampleApi
class MiterixConfigInterceptor(
    private val bannerAdSpots: NavigableMap<Double, String>?,
    private val interstitialAdSpots: NavigableMap<Double, String>?,
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        val miterixConfig = config.networksConfig?.miterixConfig?.dalvaVelConfig
            ?: NetworksConfigDto.MiterixConfigDto.DalvaVelConfigDto()

        // A null or empty map keeps the configured value, while a non-empty one replaces it as a
        // whole: passing {0.5="a"} for banners drops every other configured banner entry instead
        // of merging.
        val intercepted = miterixConfig.copy(
            bannerSpots = if (bannerAdSpots.isNullOrEmpty()) miterixConfig.bannerSpots else bannerAdSpots,
            interstitialSpots = if (interstitialAdSpots.isNullOrEmpty()) miterixConfig.interstitialSpots else interstitialAdSpots
        )

        // Missing networks or Miterix sections are filled with default DTOs, so the result
        // always carries a dalvaVelConfig.
        return config.copy(
            networksConfig = (config.networksConfig
                ?: NetworksConfigDto())
                .copy(
                    miterixConfig = (config.networksConfig?.miterixConfig
                        ?: NetworksConfigDto.MiterixConfigDto())
                        .copy(dalvaVelConfig = intercepted)
                )
        )
    }
}
