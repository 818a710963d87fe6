/*
 * Broken-render settings for rewarded ads. They are read from the rewarded fields of the same DTO
 * section the interstitial mapper uses, with a longer fixed show time.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean

/**
 * 5,000 ms, compared with 2,000 ms for interstitials.
 */
private const val TIME_SHOW_MILLIS: Long = 5_000L

class BrokenRenderRewardedConfigMapper : BaseBrokenRenderConfigMapper() {

    /**
     * A null anywhere in the chain reaches validateBoolean with false as its default.
     */
    override fun isEnabled(dto: AdsConfigDto?): Boolean =
        dto?.safetyConfig
            ?.brokenRenderConfigDto
            ?.isRewardedEnabled
            .validateBoolean(default = false)

    override fun getTimeShowMillis(dto: AdsConfigDto?): Long = TIME_SHOW_MILLIS

    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> =
        dto?.safetyConfig
            ?.brokenRenderConfigDto
            ?.rewardedNetworks
            ?.map { AdNetwork.fromString(it) }
            ?.toSet()
            .orEmpty()
}
