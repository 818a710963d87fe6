/*
 * Template for click-through-ignored configs. map builds the result from three subclass hooks that
 * share the same possibly null DTO, so one subclass decides the enabled state, show time and
 * networks for its ad type.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.adtracker.clickthroughignored.config.ClickThroughIgnoredConfig
import com.lorrafen.ads.safety.adtracker.clickthroughignored.config.ClickThroughIgnoredConfigImpl

abstract class BaseClickThroughIgnoredConfigMapper {

    fun map(dto: AdsConfigDto?): ClickThroughIgnoredConfig =
        ClickThroughIgnoredConfigImpl(
            isEnabled = isEnabled(dto),
            timeShowMillis = getTimeShowMillis(dto),
            networks = getNetworks(dto)
        )

    protected abstract fun isEnabled(dto: AdsConfigDto?): Boolean

    /**
     * The value is in milliseconds. The subclasses shown return a constant and ignore the DTO.
     */
    protected abstract fun getTimeShowMillis(dto: AdsConfigDto?): Long

    protected abstract fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork>
}
