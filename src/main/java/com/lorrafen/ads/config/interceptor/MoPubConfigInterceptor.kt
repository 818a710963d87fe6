/*
 * Applies up to four MoPub ad unit id overrides to the networks, moPubConfig and mediatorConfig
 * chain of an AdsConfigDto. intercept starts from the existing mediatorConfig or a default one and
 * decides each id separately. It then rebuilds moPubConfig and networksConfig around the result
 * with copy, creating default DTOs for missing levels and leaving the passed config unchanged.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto
import com.lorrafen.extensions.isNotNullOrEmpty

@SampleApi
class MoPubConfigInterceptor(
    private val bannerAdUnitId: String? = null,
    private val interAdUnitId: String? = null,
    private val rewardedAdUnitId: String? = null,
    private val nativeAdUnitId: String? = null,
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        val moPubConfig = config.networksConfig?.moPubConfig?.mediatorConfig
            ?: NetworksConfigDto.MoPubConfigDto.MediatorConfigDto()

        // Each id takes the constructor value only when isNotNullOrEmpty accepts it. For example,
        // bannerAdUnitId "b1" with the other three left at their null defaults changes only the
        // banner id.
        val intercepted = moPubConfig.copy(
            bannerAdUnitId = if (bannerAdUnitId.isNotNullOrEmpty()) bannerAdUnitId else moPubConfig.bannerAdUnitId,
            interAdUnitId = if (interAdUnitId.isNotNullOrEmpty()) interAdUnitId else moPubConfig.interAdUnitId,
            rewardedAdUnitId = if (rewardedAdUnitId.isNotNullOrEmpty()) rewardedAdUnitId else moPubConfig.rewardedAdUnitId,
            nativeAdUnitId = if (nativeAdUnitId.isNotNullOrEmpty()) nativeAdUnitId else moPubConfig.nativeAdUnitId
        )

        return config.copy(
            networksConfig = (config.networksConfig ?: NetworksConfigDto())
                .copy(moPubConfig = (config.networksConfig?.moPubConfig
                    ?: NetworksConfigDto.MoPubConfigDto())
                    .copy(mediatorConfig = intercepted))
        )
    }
}
