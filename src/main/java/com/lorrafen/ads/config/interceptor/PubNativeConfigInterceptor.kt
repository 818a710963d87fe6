/*
 * Sets the PubNative pre-bid banner zone id in an AdsConfigDto when one is supplied.
 * networksConfig, pubNativeConfig and preBidConfig are rebuilt with copy, and a default DTO is
 * created for any missing level.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto

@SampleApi
class PubNativeConfigInterceptor(
    private val preBidBannerZoneId: String? = null,
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        val pubNativeConfig = config.networksConfig?.pubNativeConfig?.preBidConfig
            ?: NetworksConfigDto.PubNativeConfigDto.PreBidConfigDto()

        // A null or empty preBidBannerZoneId keeps the configured bannerZoneId, so an interceptor
        // built with no arguments changes nothing except filling in missing sections.
        val intercepted = pubNativeConfig.copy(
            bannerZoneId = if (preBidBannerZoneId.isNullOrEmpty()) pubNativeConfig.bannerZoneId else preBidBannerZoneId
        )

        return config.copy(
            networksConfig = (config.networksConfig ?: NetworksConfigDto())
                .copy(pubNativeConfig = (config.networksConfig?.pubNativeConfig
                    ?: NetworksConfigDto.PubNativeConfigDto())
                    .copy(preBidConfig = intercepted))
        )
    }
}
