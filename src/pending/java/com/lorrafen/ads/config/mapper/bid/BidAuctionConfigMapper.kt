/*
 * Builds one ad type's bid auction settings, an enabled flag and an auction timeout in
 * milliseconds, from an optional ads config DTO and the Amazon, BidMachine and Facebook network
 * configs. The ad type string is fixed at construction. map calls isEnabled and getAuctionTimeout,
 * and each picks the banner, interstitial or rewarded pre-bid section of the DTO by that string.
 * Any other string gives a disabled config with a timeout of 0.
 */
package com.lorrafen.ads.config.mapper.bid

import com.lorrafen.ads.bid.config.BidAuctionConfig
import com.lorrafen.ads.bid.config.BidAuctionConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAnyPreBidAdNetworkEnabled
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.amazon.config.AmazonConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.networks.facebook.config.FacebookConfig

/**
 * All three ad types share a 500 ms default and a 150 ms minimum; these pairs are handed to
 * validate in getAuctionTimeout.
 */
private const val DEFAULT_BANNER_AUCTION_TIMEOUT_MILLIS: Long = 500
private const val MIN_BANNER_AUCTION_TIMEOUT_MILLIS: Long = 150

private const val DEFAULT_INTER_AUCTION_TIMEOUT_MILLIS: Long = 500
private const val MIN_INTER_AUCTION_TIMEOUT_MILLIS: Long = 150

private const val DEFAULT_REWARDED_AUCTION_TIMEOUT_MILLIS: Long = 500
private const val MIN_REWARDED_AUCTION_TIMEOUT_MILLIS: Long = 150

/**
 * Only "banner", "interstitial" and "rewarded" give real settings for adType; any other value is
 * not rejected but maps to false and 0.
 */
class BidAuctionConfigMapper(
    private val adType: String,
) {
    /**
     * The DTO may be null; the null-safe chains below then reach the helpers with null values
     * instead of failing.
     */
    fun map(
        dto: AdsConfigDto?,
        amazonConfig: AmazonConfig,
        bidMachineConfig: BidMachineConfig,
        facebookConfig: FacebookConfig,
    ): BidAuctionConfig {
        return BidAuctionConfigImpl(
            isEnabled = isEnabled(dto, adType, amazonConfig, bidMachineConfig, facebookConfig),
            auctionTimeoutMillis = getAuctionTimeout(dto, adType)
        )
    }

    /**
     * adType is passed in, but map always supplies the constructor value, so each instance decides
     * for one ad type.
     */
    private fun isEnabled(
        dto: AdsConfigDto?,
        adType: String,
        amazonConfig: AmazonConfig,
        bidMachineConfig: BidMachineConfig,
        facebookConfig: FacebookConfig,
    ): Boolean {
        return when (adType) {
            "banner" -> {
                val config = dto?.bannerConfig?.preBidConfig
                // The && short-circuits, so the network check runs only when validateBoolean on
                // the section's flag, called with true, returns true.
                config?.isEnabled.validateBoolean(true) &&
                        config?.networks.isAnyPreBidAdNetworkEnabled(
                            adType = adType,
                            amazonConfig = amazonConfig,
                            bidMachineConfig = bidMachineConfig,
                            facebookConfig = facebookConfig,
                        )
            }
            "interstitial" -> {
                val config = dto?.interstitialConfig?.preBidConfig
                config?.isEnabled.validateBoolean(true) &&
                        config?.networks.isAnyPreBidAdNetworkEnabled(
                            adType = adType,
                            amazonConfig = amazonConfig,
                            bidMachineConfig = bidMachineConfig,
                            facebookConfig = facebookConfig,
                        )
            }
            "rewarded" -> {
                val config = dto?.rewardedConfig?.preBidConfig
                config?.isEnabled.validateBoolean(true) &&
                        config?.networks.isAnyPreBidAdNetworkEnabled(
                            adType = adType,
                            amazonConfig = amazonConfig,
                            bidMachineConfig = bidMachineConfig,
                            facebookConfig = facebookConfig,
                        )
            }
            else -> false
        }
    }

    /**
     * Timeouts are read from the same per-type pre-bid section that isEnabled uses.
     */
    private fun getAuctionTimeout(dto: AdsConfigDto?, adType: String): Long {
        // For an unknown ad type the else branch returns 0 from the whole method, so validate is
        // never called with the else minimum and default below.
        val value: Long? = when (adType) {
            "banner" -> dto?.bannerConfig?.preBidConfig?.auctionTimeoutMillis
            "interstitial" -> dto?.interstitialConfig?.preBidConfig?.auctionTimeoutMillis
            "rewarded" -> dto?.rewardedConfig?.preBidConfig?.auctionTimeoutMillis
            else -> return 0L
        }
        // The raw value, which may be null when the DTO or its section is absent, is passed to
        // validate with the minimum and default for this ad type.
        return value.validate(
            min = when (adType) {
                "banner" -> MIN_BANNER_AUCTION_TIMEOUT_MILLIS
                "interstitial" -> MIN_INTER_AUCTION_TIMEOUT_MILLIS
                "rewarded" -> MIN_REWARDED_AUCTION_TIMEOUT_MILLIS
                else -> 0L
            },
            default = when (adType) {
                "banner" -> DEFAULT_BANNER_AUCTION_TIMEOUT_MILLIS
                "interstitial" -> DEFAULT_INTER_AUCTION_TIMEOUT_MILLIS
                "rewarded" -> DEFAULT_REWARDED_AUCTION_TIMEOUT_MILLIS
                else -> 0L
            }
        )
    }
}
