/*
 * Builds a BidAuctionConfig from one ad type's pre-bid config section. A subclass chooses the
 * section through getBaseDto and supplies the fallback values through the constructor. map
 * resolves the mode first, because the auction timeout default and the adaptive flag depend on it.
 * It then resolves the auction timeout, which in turn bounds the maximum adaptive timeout. Each
 * getter hands one field, with its default and limits, to the shared validate helpers.
 */
package com.lorrafen.ads.config.mapper.controller.bid

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.config.BidAuctionConfig
import com.lorrafen.ads.bid.config.BidAuctionConfigImpl
import com.lorrafen.ads.config.AdNetworkConfig
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BasePreBidConfigDto
import com.lorrafen.ads.config.mapper.isAdProviderEnabled
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.config.mapper.validateSelector

abstract class BaseBidAuctionConfigMapper(
    private val adType: AdType,
    private val minAuctionTimeoutMillis: Long,
    private val defaultAuctionTimeoutMillis: Long,
    private val defaultMaxAdaptiveAuctionTimeoutMillis: Long,
    private val defaultMinPrice: Float
) {

    fun map(
        dto: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>
    ): BidAuctionConfig {

        val mode = getMode(dto)
        // This is kept in a local because it is both stored in the result and reused as the lower
        // bound for maxAdaptiveAuctionTimeoutMillis.
        val auctionTimeoutMillis =
            getAuctionTimeoutMillis(
                dto = dto,
                mode = mode,
                minTimeoutMillis = minAuctionTimeoutMillis,
                defaultTimeoutMillis = defaultAuctionTimeoutMillis
            )

        return BidAuctionConfigImpl(
            isEnabled = isEnabled(dto, adNetworkConfigsMap),
            mode = mode,
            minPrice = getMinPrice(dto),
            auctionTimeoutMillis = auctionTimeoutMillis,
            isAdaptiveAuctionTimeoutEnabled = isAdaptiveAuctionTimeoutEnabled(dto, mode),
            maxAdaptiveAuctionTimeoutMillis = getMaxAdaptiveAuctionTimeoutMillis(dto, auctionTimeoutMillis, defaultMaxAdaptiveAuctionTimeoutMillis)
        )
    }

    @Suppress("SameParameterValue")
    private fun isEnabled(
        dto: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
        defaultValue: Boolean = true
    ): Boolean {
        // The fallback is defaultValue, which is true at the only call site.
        val enabled = getBaseDto(dto)?.isEnabled.validateBoolean(default = defaultValue)

        // Both the section's flag and the PREBID provider check for this adType must pass. The &&
        // skips the provider lookup when the flag is false.
        return enabled
                && getBaseDto(dto)?.networks.isAdProviderEnabled(
            adType = adType,
            provider = AdProvider.PREBID,
            adNetworkConfigsMap = adNetworkConfigsMap
        )
    }

    // Allowed modes are 1 and 2, falling back to 1.
    private fun getMode(dto: AdsConfigDto?): Int {
        return getBaseDto(dto)?.mode.validateSelector(
            default = 1,
            allowed = arrayOf(1, 2)
        )
    }

    private fun getMinPrice(dto: AdsConfigDto?): Float {
        return getBaseDto(dto)?.minPrice.validate(
            0f,
            false,
            default = defaultMinPrice
        )
    }

    @Suppress("SameParameterValue")
    private fun getAuctionTimeoutMillis(
        dto: AdsConfigDto?,
        mode: Int,
        minTimeoutMillis: Long,
        defaultTimeoutMillis: Long
    ): Long {
        // The fallback depends on mode. With no usable configured value, the default handed over
        // is Long.MAX_VALUE in mode 1 and defaultTimeoutMillis in mode 2, which is 500 for the
        // banner, interstitial and rewarded mappers.
        return getBaseDto(dto)?.auctionTimeoutMillis.validate(
            default = if (mode == 1) Long.MAX_VALUE else defaultTimeoutMillis,
            min = minTimeoutMillis
        )
    }

    @Suppress("SameParameterValue")
    private fun isAdaptiveAuctionTimeoutEnabled(
        dto: AdsConfigDto?,
        mode: Int,
        defaultValue: Boolean = false
    ): Boolean {
        // Only mode 2 reads the configured flag; any other mode reports adaptive timeout as off
        // whatever the section says.
        return if (mode == 2) {
            getBaseDto(dto)?.isAdaptiveAuctionTimeoutEnabled.validateBoolean(
                default = defaultValue
            )
        } else {
            false
        }
    }

    @Suppress("SameParameterValue")
    private fun getMaxAdaptiveAuctionTimeoutMillis(
        dto: AdsConfigDto?,
        minTimeoutMillis: Long,
        defaultTimeoutMillis: Long
    ): Long {
        // Here minTimeoutMillis is the auction timeout resolved in map, not
        // minAuctionTimeoutMillis.
        return getBaseDto(dto)?.maxAdaptiveAuctionTimeoutMillis.validate(
            minTimeoutMillis,
            false,
            default = defaultTimeoutMillis
        )
    }

    /**
     * Every getter calls this afresh to pick the ad type's pre-bid section; null means there is no
     * section to read.
     */
    protected abstract fun getBaseDto(dto: AdsConfigDto?): BasePreBidConfigDto?

}
