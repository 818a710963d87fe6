/*
 * Template for broken-render configs. map assembles the result from three hooks that subclasses
 * fill in per ad type, and each hook receives the same possibly null DTO.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.adtracker.brokenrender.config.BrokenRenderConfig
import com.lorrafen.ads.safety.adtracker.brokenrender.config.BrokenRenderConfigImpl

/**
 * Maps [AdsConfigDto] to [BrokenRenderConfig].
 */
abstract class BaseBrokenRenderConfigMapper {

    fun map(dto: AdsConfigDto?): BrokenRenderConfig {
        return BrokenRenderConfigImpl(
            isEnabled = isEnabled(dto),
            timeShowMillis = getTimeShowMillis(dto),
            networks = getNetworks(dto)
        )
    }

    /**
     * Subclasses must handle a null DTO, because map passes it through without checking.
     */
    protected abstract fun isEnabled(dto: AdsConfigDto?): Boolean

    protected abstract fun getTimeShowMillis(dto: AdsConfigDto?): Long

    protected abstract fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork>
}
