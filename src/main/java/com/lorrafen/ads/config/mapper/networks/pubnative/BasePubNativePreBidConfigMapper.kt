/*
 * Builds a PubNative pre-bid config for one ad type from a zone id that a subclass supplies. The
 * config is enabled only when that zone id is non-empty and the dto declares PubNative under the
 * pre-bid provider for this ad type.
 */
package com.lorrafen.ads.config.mapper.networks.pubnative

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.networks.pubnative.prebid.config.PubNativePreBidConfig
import com.lorrafen.ads.networks.pubnative.prebid.config.PubNativePreBidConfigImpl

abstract class BasePubNativePreBidConfigMapper(
    private val adType: AdType
) {
    fun map(dto: AdsConfigDto?): PubNativePreBidConfig {
        val zoneId = getZoneId(dto)
        return PubNativePreBidConfigImpl(
            isEnabled = isEnabled(dto, zoneId),
            zoneId = zoneId
        )
    }

    private fun isEnabled(dto: AdsConfigDto?, zoneId: String): Boolean {
        return when {
            // An empty zone id disables the config before the dto's declarations are checked.
            zoneId.isEmpty() -> false
            else -> dto.isAdNetworkDeclared(
                adType,
                AdProvider.PREBID,
                AdNetwork.PUBNATIVE
            )
        }
    }

    protected abstract fun getZoneId(dto: AdsConfigDto?): String
}
