/*
 * Reads the AdColony block nested under BidMachine and builds its config, with the enabled flag
 * gated on the raw flag, an app ID and at least one zone.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.bidmachine.config.AdColonyBmConfig
import com.lorrafen.ads.networks.bidmachine.config.AdColonyBmConfigImpl

class AdColonyBmConfigMapper {

    fun map(dto: AdsConfigDto?): AdColonyBmConfig {
        val originConfig = dto?.networksConfig?.bidMachineConfig?.adColonyConfig
        // A missing block or flag is validated with false as the default.
        val isEnabled = originConfig?.isEnabled.validateBoolean(default = false)
        val appId = originConfig?.appId.orEmpty()

        val interstitialZoneId = originConfig?.interstitialZoneId.orEmpty()
        val rewardedZoneId = originConfig?.rewardedZoneId.orEmpty()
        // Either zone ID suffices; only when both are empty does this condition fail.
        val hasAtLeastOneZone = interstitialZoneId.isNotEmpty() || rewardedZoneId.isNotEmpty()

        // Example: flag true, app ID set, only a rewarded zone gives enabled; flag true with an
        // empty app ID gives disabled. The IDs are passed through either way.
        return AdColonyBmConfigImpl(
            isEnabled = isEnabled
                    && appId.isNotEmpty()
                    && hasAtLeastOneZone,
            appId = appId,
            interstitialZoneId = interstitialZoneId,
            rewardedZoneId = rewardedZoneId
        )
    }
}
