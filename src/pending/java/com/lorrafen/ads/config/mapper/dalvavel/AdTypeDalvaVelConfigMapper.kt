/*
 * Builds the post-bid settings for one ad format from a possibly null remote AdsConfigDto. The
 * format is picked by the adType string given to the constructor. map reads the banner,
 * interstitial or rewarded section's dalvaVelConfig through four private extension functions, each
 * switching on that same adType and handing the raw value to validate together with the per-format
 * constants above. The enabled flag also needs the AdMob and BidMachine configs, so callers must
 * have both ready first. Any other adType yields a disabled config with a zero timeout and zero
 * values passed to fromCpm.
 */
package com.lorrafen.ads.config.mapper.dalvavel

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAnyDalvaVelAdNetworkEnabled
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.admob.config.AdMobConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.dalvavel.config.AdTypeDalvaVelConfig
import com.lorrafen.ads.dalvavel.config.AdTypeDalvaVelConfigImpl
import com.lorrafen.ads.utils.fromCpm

/**
 * Minimum prices and floor steps are named exclusive and go to validate together with a false
 * flag, while every timeout takes a plain minimum of 150 ms.
 */
private const val MIN_INTER_PRICE_FLOOR_STEP_EXCLUSIVE: Double = 0.0
private const val DEFAULT_INTER_PRICE_FLOOR_STEP: Double = 1.0
private const val MIN_INTER_AUCTION_TIMEOUT_MILLIS: Long = 150
/**
 * Fallback timeouts are 10 000 ms for interstitial, 15 000 ms for rewarded and 3000 ms for banner.
 */
private const val DEFAULT_INTER_AUCTION_TIMEOUT_MILLIS: Long = 10 * 1000
private const val MIN_INTER_MIN_PRICE_EXCLUSIVE: Double = 0.0
private const val DEFAULT_INTER_MIN_PRICE: Double = 2.0
private const val MIN_REWARDED_PRICE_FLOOR_STEP_EXCLUSIVE: Double = 0.0
private const val DEFAULT_REWARDED_PRICE_FLOOR_STEP: Double = 1.0
private const val MIN_REWARDED_AUCTION_TIMEOUT_MILLIS: Long = 150
private const val DEFAULT_REWARDED_AUCTION_TIMEOUT_MILLIS: Long = 15 * 1000
private const val MIN_REWARDED_MIN_PRICE_EXCLUSIVE: Double = 0.0
private const val DEFAULT_REWARDED_MIN_PRICE = 2.0
private const val MIN_BANNER_PRICE_FLOOR_STEP_EXCLUSIVE: Double = 0.0
/**
 * Banner fallbacks of 0.1 for the step and 0.2 for the min price are a tenth of the full-screen
 * fallbacks of 1.0 and 2.0.
 */
private const val DEFAULT_BANNER_PRICE_FLOOR_STEP: Double = 0.1
private const val MIN_BANNER_AUCTION_TIMEOUT_MILLIS: Long = 150
private const val DEFAULT_BANNER_AUCTION_TIMEOUT_MILLIS: Long = 3000
private const val MIN_BANNER_MIN_PRICE_EXCLUSIVE: Double = 0.0
private const val DEFAULT_BANNER_MIN_PRICE = 0.2

/**
 * The adType value must be exactly "banner", "interstitial" or "rewarded", since every lookup
 * compares it by case-sensitive string equality.
 */
class AdTypeDalvaVelConfigMapper(
    private val adType: String
) {

    /**
     * Map from [AdsConfigDto] to [AdTypeDalvaVelConfig].
     */
    fun map(
        dto: AdsConfigDto?,
        adMobConfig: AdMobConfig,
        bidMachineConfig: BidMachineConfig
    ): AdTypeDalvaVelConfig {
        // Min price and floor step are validated in the remote units and only then converted by
        // fromCpm, so limits and defaults apply before conversion; the timeout is not converted.
        return AdTypeDalvaVelConfigImpl(
            isEnabled = dto.isEnabled(adType, adMobConfig, bidMachineConfig),
            auctionTimeoutMillis = dto.getAuctionTimeoutMillis(adType),
            dalvaVelMinPrice = dto.getMinPrice(adType).fromCpm(),
            priceFloorStep = dto.getPriceFloorStep(adType).fromCpm(),
        )
    }

    /**
     * A format is enabled only if its own post-bid flag passes validateBoolean (default true) and
     * isAnyDalvaVelAdNetworkEnabled accepts its network list against the AdMob and BidMachine
     * configs.
     */
    private fun AdsConfigDto?.isEnabled(
        adType: String,
        adMobConfig: AdMobConfig,
        bidMachineConfig: BidMachineConfig
    ): Boolean {
        // A null dto or missing section reaches both helpers as null, so the result then rests on
        // the default and on how isAnyDalvaVelAdNetworkEnabled treats a null list; && skips the
        // network check once the flag fails.
        return when (adType) {
            "banner" -> {
                validateBoolean(this?.bannerConfig?.dalvaVelConfig?.isEnabled, true) &&
                        isAnyDalvaVelAdNetworkEnabled(
                            networkConfigs = this?.bannerConfig?.dalvaVelConfig?.networks,
                            adType = adType,
                            adMobConfig = adMobConfig,
                            bidMachineConfig = bidMachineConfig
                        )
            }
            "interstitial" -> {
                validateBoolean(this?.interstitialConfig?.dalvaVelConfig?.isEnabled, true) &&
                        isAnyDalvaVelAdNetworkEnabled(
                            networkConfigs = this?.interstitialConfig?.dalvaVelConfig?.networks,
                            adType = adType,
                            adMobConfig = adMobConfig,
                            bidMachineConfig = bidMachineConfig
                        )
            }
            "rewarded" -> {
                validateBoolean(this?.rewardedConfig?.dalvaVelConfig?.isEnabled, true) &&
                        isAnyDalvaVelAdNetworkEnabled(
                            networkConfigs = this?.rewardedConfig?.dalvaVelConfig?.networks,
                            adType = adType,
                            adMobConfig = adMobConfig,
                            bidMachineConfig = bidMachineConfig
                        )
            }
            else -> false
        }
    }

    /**
     * A missing value falls back to the format's default, for example 10 000 ms for interstitial;
     * unknown formats get 0L.
     */
    private fun AdsConfigDto?.getAuctionTimeoutMillis(adType: String): Long {
        return when (adType) {
            "banner" -> {
                this?.bannerConfig?.dalvaVelConfig?.auctionTimeoutMillis.validate(
                    min = MIN_BANNER_AUCTION_TIMEOUT_MILLIS,
                    default = DEFAULT_BANNER_AUCTION_TIMEOUT_MILLIS
                )
            }
            "interstitial" -> {
                this?.interstitialConfig?.dalvaVelConfig?.auctionTimeoutMillis.validate(
                    min = MIN_INTER_AUCTION_TIMEOUT_MILLIS,
                    default = DEFAULT_INTER_AUCTION_TIMEOUT_MILLIS
                )
            }
            "rewarded" -> {
                this?.rewardedConfig?.dalvaVelConfig?.auctionTimeoutMillis.validate(
                    min = MIN_REWARDED_AUCTION_TIMEOUT_MILLIS,
                    default = DEFAULT_REWARDED_AUCTION_TIMEOUT_MILLIS
                )
            }
            else -> 0L
        }
    }

    /**
     * Returns the price in remote units, before map applies fromCpm; unknown formats get 0.0.
     */
    private fun AdsConfigDto?.getMinPrice(adType: String): Double {
        return when (adType) {
            "banner" -> {
                this?.bannerConfig?.dalvaVelConfig?.minPrice.validate(
                    min = MIN_BANNER_MIN_PRICE_EXCLUSIVE,
                    false,
                    default = DEFAULT_BANNER_MIN_PRICE
                )
            }
            "interstitial" -> {
                this?.interstitialConfig?.dalvaVelConfig?.minPrice.validate(
                    min = MIN_INTER_MIN_PRICE_EXCLUSIVE,
                    false,
                    default = DEFAULT_INTER_MIN_PRICE
                )
            }
            "rewarded" -> {
                this?.rewardedConfig?.dalvaVelConfig?.minPrice.validate(
                    min = MIN_REWARDED_MIN_PRICE_EXCLUSIVE,
                    false,
                    default = DEFAULT_REWARDED_MIN_PRICE
                )
            }
            else -> 0.0
        }
    }

    /**
     * Same pattern as getMinPrice, applied to priceFloorStep with its own per-format defaults.
     */
    private fun AdsConfigDto?.getPriceFloorStep(adType: String): Double {
        return when(adType) {
            "banner" -> {
                this?.bannerConfig?.dalvaVelConfig?.priceFloorStep.validate(
                    min = MIN_BANNER_PRICE_FLOOR_STEP_EXCLUSIVE,
                    false,
                    default = DEFAULT_BANNER_PRICE_FLOOR_STEP
                )
            }
            "interstitial" -> {
                this?.interstitialConfig?.dalvaVelConfig?.priceFloorStep.validate(
                    min = MIN_INTER_PRICE_FLOOR_STEP_EXCLUSIVE,
                    false,
                    default = DEFAULT_INTER_PRICE_FLOOR_STEP
                )
            }
            "rewarded" -> {
                this?.rewardedConfig?.dalvaVelConfig?.priceFloorStep.validate(
                    min = MIN_REWARDED_PRICE_FLOOR_STEP_EXCLUSIVE,
                    false,
                    default = DEFAULT_REWARDED_PRICE_FLOOR_STEP
                )
            }
            else -> 0.0
        }
    }
}
