package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean

/**
 * Fixed 5000 ms; unlike the flag and networks, this value is not read from the config DTO.
 */
private const val TIME_SHOW_MILLIS = 5000L

class CloseClickIgnoredInterstitialConfigMapper : BaseCloseClickIgnoredConfigMapper() {
    override fun AdsConfigDto?.isEnabled(): Boolean {
        // Any null link in the chain, including a null DTO, reaches validateBoolean as null with
        // false as fallback.
        return validateBoolean(this?.safetyConfig?.closeClickIgnoredConfigDto?.isInterEnabled, false)
    }

    override fun AdsConfigDto?.getNetworks(): Set<AdNetwork> {
        // A missing list gives an empty set; duplicate network names collapse into one entry.
        return this?.safetyConfig?.closeClickIgnoredConfigDto?.interNetworks?.map(AdNetwork.Companion::fromString)?.toSet()
            ?: emptySet()
    }

    override fun AdsConfigDto?.getTimeShowMillis(): Long {
        return TIME_SHOW_MILLIS
    }
}
