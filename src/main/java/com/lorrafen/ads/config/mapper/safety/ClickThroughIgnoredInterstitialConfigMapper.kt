/*
 * Click-through-ignored settings for interstitials. The enabled flag and networks come from
 * clickThroughIgnoredConfigDto, and the show time is a constant.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean

/**
 * 5,000 ms, independent of the DTO.
 */
private const val TIME_SHOW_MILLIS: Long = 5_000L

class ClickThroughIgnoredInterstitialConfigMapper : BaseClickThroughIgnoredConfigMapper() {

    override fun isEnabled(dto: AdsConfigDto?): Boolean =
        dto?.safetyConfig
            ?.clickThroughIgnoredConfigDto
            ?.isInterEnabled
            .validateBoolean(default = false)

    override fun getTimeShowMillis(dto: AdsConfigDto?): Long = TIME_SHOW_MILLIS

    /**
     * A null DTO or section gives an empty set, and duplicate network strings leave a single
     * entry.
     */
    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> =
        dto?.safetyConfig
            ?.clickThroughIgnoredConfigDto
            ?.interNetworks
            ?.map { AdNetwork.fromString(it) }
            ?.toSet()
            .orEmpty()
}
