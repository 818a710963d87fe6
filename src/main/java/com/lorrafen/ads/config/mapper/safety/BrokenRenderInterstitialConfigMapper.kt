/*
 * Broken-render settings for interstitials. The enabled flag and network list come from the DTO,
 * while the show time is fixed.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean

/**
 * 2,000 ms, used whatever the DTO holds.
 */
private const val TIME_SHOW_MILLIS: Long = 2_000L

class BrokenRenderInterstitialConfigMapper : BaseBrokenRenderConfigMapper() {

    override fun isEnabled(dto: AdsConfigDto?): Boolean =
        dto?.safetyConfig
            ?.brokenRenderConfigDto
            ?.isInterEnabled
            .validateBoolean(default = false)

    override fun getTimeShowMillis(dto: AdsConfigDto?): Long = TIME_SHOW_MILLIS

    /**
     * Any missing link gives an empty set. Repeated names collapse to one entry through toSet.
     */
    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> =
        dto?.safetyConfig
            ?.brokenRenderConfigDto
            ?.interNetworks
            ?.map { AdNetwork.fromString(it) }
            ?.toSet()
            .orEmpty()
}
