/*
 * Builds the auction settings (a step and a priority) for one ad type, using a network's own dto
 * first and falling back to the global ads config and fixed defaults. parseAuctionConfig picks the
 * fields that match the AdType. The step goes through validateStep, which nests two validate calls
 * and passes only the final result through fromCpm. The priority is validated against a floor of
 * zero and has no global fallback. Network mappers extend this class and call parseAuctionConfig
 * with their own dto.
 */
package com.lorrafen.ads.config.mapper.networks

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BaseNetworkDalvaVelConfigDto
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.networks.config.AdNetworkAuctionConfig
import com.lorrafen.ads.networks.config.AdNetworkAuctionConfigImpl
import com.lorrafen.ads.utils.fromCpm

/**
 * Lower bound given to validate for both the network step and the global price floor step.
 */
private const val MIN_STEP = 0.0

/**
 * Default handed to validate for every priority, matching the floor below.
 */
private const val DEFAULT_PRIORITY = 0
private const val MIN_PRIORITY = 0

/**
 * Common base class to provide network used for dalvavel configs.
 * It will parse network related config for [dalvaVelDto] and global ads config for [adsDto].
 */
abstract class BaseNetworkDalvaVelConfigMapper {

    /**
     * Network step wins over the global price floor step, which in turn falls back to [defaultValue].
     */
    private fun Double?.validateStep(
        priceFloorStep: Double?,
        defaultValue: Double
    ): Double {
        // The global step is validated first and its result becomes the default of the outer
        // validate, so the chain is network, then global, then defaultValue; fromCpm runs once, on
        // whichever value wins.
        return this.validate(
            MIN_STEP,
            true,
            default = priceFloorStep.validate(
                MIN_STEP,
                default = defaultValue
            )
        ).fromCpm()
    }

    fun parseAuctionConfig(
        adsDto: AdsConfigDto?,
        dalvaVelDto: BaseNetworkDalvaVelConfigDto?,
        adType: AdType
    ): AdNetworkAuctionConfig {
        // If neither the network nor the global step is set, the result rests on the default: 0.1
        // for banners and 1.0 for interstitial and rewarded ads.
        val step = when (adType) {
            AdType.BANNER -> dalvaVelDto?.bannerStep.validateStep(
                priceFloorStep = adsDto?.bannerConfig?.dalvaVelConfig?.priceFloorStep,
                defaultValue = 0.1
            )
            AdType.INTERSTITIAL -> dalvaVelDto?.interStep.validateStep(
                priceFloorStep = adsDto?.interstitialConfig?.dalvaVelConfig?.priceFloorStep,
                defaultValue = 1.0
            )
            AdType.REWARDED -> dalvaVelDto?.rewardedStep.validateStep(
                priceFloorStep = adsDto?.rewardedConfig?.dalvaVelConfig?.priceFloorStep,
                defaultValue = 1.0
            )
            // Native skips validation and fromCpm and uses a raw 0.0.
            AdType.NATIVE -> 0.0
        }

        // Unlike the step, the priority reads only the network dto, with no global config
        // consulted.
        val priority = when (adType) {
            AdType.BANNER -> {
                dalvaVelDto?.bannerPriority.validate(
                    MIN_PRIORITY,
                    default = DEFAULT_PRIORITY
                )
            }
            AdType.INTERSTITIAL -> {
                dalvaVelDto?.interPriority.validate(
                    MIN_PRIORITY,
                    default = DEFAULT_PRIORITY
                )
            }
            AdType.REWARDED -> {
                dalvaVelDto?.rewardedPriority.validate(
                    MIN_PRIORITY,
                    default = DEFAULT_PRIORITY
                )
            }
            AdType.NATIVE -> 0
        }

        return AdNetworkAuctionConfigImpl(step, priority)
    }
}
