/*
 * Reads the AdColony section of the global config. It enables the network only when the flag is
 * on, an app id is present and at least one zone id is non-empty.
 */
package com.lorrafen.ads.config.mapper.networks.adcolony

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.adcolony.config.AdColonyConfig
import com.lorrafen.ads.networks.adcolony.config.AdColonyConfigImpl

class AdColonyConfigMapper {

    fun map(dto: AdsConfigDto?): AdColonyConfig {
        val config = dto?.networksConfig?.adColonyConfig
        val isEnabled = config?.isEnabled.validateBoolean(false)
        val appId = config?.appId ?: ""
        // The zone pair is built only to check that the ids are present and is never passed on; a
        // non-empty appId with both zones empty leaves adIds null.
        val adIds = appId.takeIf { it.isNotEmpty() }?.let {
            val interstitialZoneId = config?.interstitialZoneId ?: ""
            val rewardedZoneId = config?.rewardedZoneId ?: ""

            if (interstitialZoneId.isNotEmpty() || rewardedZoneId.isNotEmpty()) {
                interstitialZoneId to rewardedZoneId
            } else {
                null
            }
        }

        val isNetworkEnabled = isEnabled && adIds != null

        // The zone ids are passed on as they are even when the network is disabled; for example,
        // an empty appId still forwards the zone ids with isNetworkEnabled false.
        return AdColonyConfigImpl(
            isNetworkEnabled,
            appId,
            config?.interstitialZoneId ?: "",
            config?.rewardedZoneId ?: ""
        )
    }
}
