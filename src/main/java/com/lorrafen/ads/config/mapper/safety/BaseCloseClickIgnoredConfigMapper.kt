/*
 * Template for close-click-ignored configs, which map builds from three hooks that a subclass
 * overrides. Each hook receives the DTO as given, including null.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.adtracker.closeclickignored.config.CloseClickIgnoredConfig
import com.lorrafen.ads.safety.adtracker.closeclickignored.config.CloseClickIgnoredConfigImpl

abstract class BaseCloseClickIgnoredConfigMapper {

    /**
     * The hooks run in argument order: isEnabled, then getTimeShowMillis, then getNetworks.
     */
    fun map(dto: AdsConfigDto?): CloseClickIgnoredConfig =
        CloseClickIgnoredConfigImpl(
            isEnabled = isEnabled(dto),
            timeShowMillis = getTimeShowMillis(dto),
            networks = getNetworks(dto)
        )

    protected abstract fun isEnabled(dto: AdsConfigDto?): Boolean

    protected abstract fun getTimeShowMillis(dto: AdsConfigDto?): Long

    protected abstract fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork>
}
