/*
 * Builds a PreBidConfigImpl for one ad type from that type's pre-bid section of AdsConfigDto. map
 * reads each field through the subclass's getBaseDto and validates it against the constructor's
 * bounds, passing the constructor's fallbacks as defaults. The enabled flag also needs the PREBID
 * provider check against the network config map.
 */
package com.lorrafen.ads.config.mapper.controller.prebid

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.config.PreBidConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BasePreBidConfigDto
import com.lorrafen.ads.config.mapper.isAdProviderEnabled
import com.lorrafen.ads.config.mapper.isValid
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.config.AdNetworkConfig

abstract class BasePreBidConfigMapper(
    private val adType: AdType,
    private val defaultMinPrice: Float,
    private val defaultFirstAttemptEnabled: Boolean,
    private val defaultFirstAttemptTimeout: Long,
    private val minFirstAttemptTimeout: Long,
) {

    /**
     * Each field calls getBaseDto again rather than once, so an override has to return the same
     * section every time for the fields to agree.
     */
    fun map(
        dto: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
    ): PreBidConfigImpl = PreBidConfigImpl(
        isEnabled = isEnabled(dto, adNetworkConfigsMap),
        defaultMinPrice = getDefaultMinPrice(dto),
        minPriceByNetwork = getMinPriceByNetwork(dto),
        firstAttemptEnabled = getBaseDto(dto)?.firstAttemptEnabled.validateBoolean(defaultFirstAttemptEnabled),
        firstAttemptTimeout = getBaseDto(dto)?.firstAttemptTimeout.validate(
            minFirstAttemptTimeout,
            default = defaultFirstAttemptTimeout
        ),
    )

    /**
     * map never passes defaultEnabled, so validateBoolean always gets true here.
     */
    private fun isEnabled(
        adsConfigDto: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
        defaultEnabled: Boolean = true
    ): Boolean {
        // The provider check runs only when the flag is true, and both must hold.
        return getBaseDto(adsConfigDto)?.isEnabled.validateBoolean(defaultEnabled)
                && getBaseDto(adsConfigDto)?.networks
            .isAdProviderEnabled(adType, AdProvider.PREBID, adNetworkConfigsMap)
    }

    // Prices must be strictly above zero
    private fun getDefaultMinPrice(adsConfigDto: AdsConfigDto?): Float {
        // 0f with false makes zero an excluded bound, so a configured 0 does not pass.
        return getBaseDto(adsConfigDto)?.defaultMinPrice.validate(
            0f,
            false,
            default = defaultMinPrice
        )
    }

    /**
     * Non-positive prices go before keys are parsed, e.g. {"a": 0.5, "b": 0} loses "b"; if two
     * keys parse to one AdNetwork, mapKeys keeps the later value.
     */
    private fun getMinPriceByNetwork(adsConfigDto: AdsConfigDto?): Map<AdNetwork, Float> {
        return getBaseDto(adsConfigDto)
            ?.minPriceByNetwork
            ?.filterValues { price -> price.isValid(0f, false) }
            .orEmpty()
            .mapKeys { (key, _) -> AdNetwork.fromString(key) }
            .filterKeys { network -> network != AdNetwork.UNKNOWN }
    }

    protected abstract fun getBaseDto(adsConfigDto: AdsConfigDto?): BasePreBidConfigDto?
}
