/*
 * Turns on the AdColony entry nested under the BidMachine network settings and fills in its app
 * and zone ids from the constructor. Any missing level is built from its default DTO. Each level
 * is rebuilt with copy from the innermost entry outward, so sibling fields at every level keep
 * their values.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.NetworksConfigDto

/**
 * Helpful config interceptor, which modifies AdColony BidMachine network.
 */
@SampleApi
public class AdColonyBmConfigInterceptor(
    private val appId: String,
    private val interZoneId: String,
    private val rewardedZoneId: String
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        // Constructor ids overwrite whatever ids were already there, and the flag becomes 1
        // whatever it was before.
        val adColonyConfig = (config.networksConfig
            ?.bidMachineConfig
            ?.adColonyConfig
            ?: NetworksConfigDto.BidMachineConfigDto.AdColonyBmConfigDto())
            .copy(
                isEnabled = 1,
                interstitialZoneId = interZoneId,
                rewardedZoneId = rewardedZoneId,
                appId = appId
            )

        // Read separately so the BidMachine block's other fields survive when only its AdColony
        // entry is replaced.
        val dtoNetworks = config.networksConfig
            ?.bidMachineConfig
            ?: NetworksConfigDto.BidMachineConfigDto()

        return config.copy(
            networksConfig = (config.networksConfig ?: NetworksConfigDto()).copy(
                bidMachineConfig = dtoNetworks.copy(adColonyConfig = adColonyConfig)
            )
        )
    }
}
