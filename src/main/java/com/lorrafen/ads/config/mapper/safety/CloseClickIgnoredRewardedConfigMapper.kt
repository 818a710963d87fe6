/*
 * Reads the rewarded close-click-ignored flag and network list from the config DTO for the base
 * mapper, and pairs them with a constant 30-second show time.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean

private const val TIME_SHOW_MILLIS = 30000L

class CloseClickIgnoredRewardedConfigMapper : BaseCloseClickIgnoredConfigMapper() {
    override fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto?.safetyConfig?.closeClickIgnoredConfigDto?.isRewardedEnabled.validateBoolean(false)
    }

    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> {
        return dto?.safetyConfig?.closeClickIgnoredConfigDto?.rewardedNetworks?.map(AdNetwork.Companion::fromString)?.toSet()
            ?: emptySet()
    }

    /**
     * The DTO is never consulted here, so every call returns the same 30000 ms.
     */
    override fun getTimeShowMillis(dto: AdsConfigDto?): Long {
        return TIME_SHOW_MILLIS
    }
}
