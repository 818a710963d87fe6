/*
 * Overrides two separate parts of the Smaato section of an AdsConfigDto: the pre-bid banner ad
 * space id and the dalvaVel banner ad space id map. intercept resolves each subsection on its own,
 * using a default DTO when it is absent. Both are then written back in one copy of smaatoConfig,
 * so the result always holds both subsections.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto
import com.lorrafen.extensions.isNotNullOrEmpty
import java.util.NavigableMap

@SampleApi
class SmaatoConfigInterceptor(
    private val preBidBannerAdSpaceId: String? = null,
    private val dalvaVelBannerAdSpaceIds: NavigableMap<Double, String>? = null,
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        val preBidConfig = config.networksConfig?.smaatoConfig?.preBidConfig
            ?: NetworksConfigDto.SmaatoConfigDto.PreBidConfigDto()

        val interceptedPreBidConfig = preBidConfig.copy(
            bannerAdSpaceId = if (preBidBannerAdSpaceId.isNotNullOrEmpty()) preBidBannerAdSpaceId else preBidConfig.bannerAdSpaceId
        )

        val dalvaVelConfig = config.networksConfig?.smaatoConfig?.dalvaVelConfig
            ?: NetworksConfigDto.SmaatoConfigDto.DalvaVelConfigDto()

        // A non-empty map replaces the configured one whole rather than merging keys. With both
        // constructor arguments at their null defaults, the only changes are defaults added for
        // missing sections.
        val interceptedDalvaVelConfig = dalvaVelConfig.copy(
            bannerAdSpaceIds = if (dalvaVelBannerAdSpaceIds.isNullOrEmpty()) dalvaVelConfig.bannerAdSpaceIds else dalvaVelBannerAdSpaceIds
        )

        return config.copy(
            networksConfig = (config.networksConfig ?: NetworksConfigDto())
                .copy(smaatoConfig = (config.networksConfig?.smaatoConfig ?: NetworksConfigDto.SmaatoConfigDto())
                    .copy(
                        preBidConfig = interceptedPreBidConfig,
                        dalvaVelConfig = interceptedDalvaVelConfig
                    ))
        )
    }
}
