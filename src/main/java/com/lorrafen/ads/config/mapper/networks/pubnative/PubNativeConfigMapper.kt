/*
 * Assembles the PubNative config, whose only part is the banner pre-bid config. It delegates that
 * part to the banner mapper, which callers can replace through the constructor.
 */
package com.lorrafen.ads.config.mapper.networks.pubnative

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.pubnative.config.PubNativeConfig
import com.lorrafen.ads.networks.pubnative.config.PubNativeConfigImpl

class PubNativeConfigMapper(
    private val preBidBannerMapper: PubNativePreBidBannerConfigMapper = PubNativePreBidBannerConfigMapper()
) {
    fun map(dto: AdsConfigDto?): PubNativeConfig {
        return PubNativeConfigImpl(
            preBidBannerConfig = preBidBannerMapper.map(dto)
        )
    }
}
