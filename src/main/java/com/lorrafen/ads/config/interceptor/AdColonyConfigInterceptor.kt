/*
 * Turns on the top-level AdColony network entry and sets its app id and zone ids from the
 * constructor. The networks block and the entry are created from defaults when absent. Other
 * networks and config fields carry over through copy.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto

/**
 * Helpful config interceptor, which modifies AdColony network.
 */
@SampleApi
public class AdColonyConfigInterceptor(
    private val appId: String,
    private val interZoneId: String,
    private val rewardedZoneId: String
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        // Existing ids are overwritten rather than merged.
        val adColonyConfig =
            (config.networksConfig?.adColonyConfig ?: NetworksConfigDto.AdColonyConfigDto())
                .copy(
                    isEnabled = 1,
                    interstitialZoneId = interZoneId,
                    rewardedZoneId = rewardedZoneId,
                    appId = appId
                )

        return config.copy(
            networksConfig = (config.networksConfig ?: NetworksConfigDto())
                .copy(adColonyConfig = adColonyConfig)
        )
    }
}
