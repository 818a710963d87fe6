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
 * adType must be "banner", "interstitial" or "rewarded". Any other value gives a disabled config
 * with a timeout, min price and floor step of zero.
 */
internal class AdTypeDalvaVelConfigMapper(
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
        // Min price and floor step are read as CPM and passed through fromCpm. The timeout is
        // passed on unconverted.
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
     * Default timeouts are 3000 ms for banner, 10000 ms for interstitial and 15000 ms for
     * rewarded. All three pass the same 150 ms minimum to validate.
     */
    private fun AdsConfigDto?.getAuctionTimeoutMillis(adType: String): Long {
        return when (adType) {
            "banner" -> {
                this?.bannerConfig?.dalvaVelConfig?.auctionTimeoutMillis.validate(
                    min = 150L,
                    default = 3000L
                )
            }
            "interstitial" -> {
                this?.interstitialConfig?.dalvaVelConfig?.auctionTimeoutMillis.validate(
                    min = 150L,
                    default = 10000L
                )
            }
            "rewarded" -> {
                this?.rewardedConfig?.dalvaVelConfig?.auctionTimeoutMillis.validate(
                    min = 150L,
                    default = 15000L
                )
            }
            else -> 0L
        }
    }

    /**
     * Default min prices are 0.2 for banner and 2.0 for interstitial and rewarded, each with min
     * 0.0, before fromCpm. The unnamed false is positional, so reordering validate's parameters
     * would shift it.
     */
    private fun AdsConfigDto?.getMinPrice(adType: String): Double {
        return when (adType) {
            "banner" -> {
                this?.bannerConfig?.dalvaVelConfig?.minPrice.validate(
                    min = 0.0,
                    false,
                    default = 0.2
                )
            }
            "interstitial" -> {
                this?.interstitialConfig?.dalvaVelConfig?.minPrice.validate(
                    min = 0.0,
                    false,
                    default = 2.0
                )
            }
            "rewarded" -> {
                this?.rewardedConfig?.dalvaVelConfig?.minPrice.validate(
                    min = 0.0,
                    false,
                    default = 2.0
                )
            }
            else -> 0.0
        }
    }

    /**
     * Default floor steps are 0.1 for banner and 1.0 for interstitial and rewarded, each with min
     * 0.0. map() converts the result with fromCpm.
     */
    private fun AdsConfigDto?.getPriceFloorStep(adType: String): Double {
        return when(adType) {
            "banner" -> {
                this?.bannerConfig?.dalvaVelConfig?.priceFloorStep.validate(
                    min = 0.0,
                    false,
                    default = 0.1
                )
            }
            "interstitial" -> {
                this?.interstitialConfig?.dalvaVelConfig?.priceFloorStep.validate(
                    min = 0.0,
                    false,
                    default = 1.0
                )
            }
            "rewarded" -> {
                this?.rewardedConfig?.dalvaVelConfig?.priceFloorStep.validate(
                    min = 0.0,
                    false,
                    default = 1.0
                )
            }
            else -> 0.0
        }
    }
}
