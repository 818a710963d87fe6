/*
 * Click-through-ignored settings for rewarded ads. They read the rewarded fields of
 * clickThroughIgnoredConfigDto and use the longest fixed show time among these mappers.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean

/**
 * 30,000 ms, six times the interstitial value of 5,000 ms.
 */
private const val TIME_SHOW_MILLIS: Long = 30_000L

class ClickThroughIgnoredRewardedConfigMapper : BaseClickThroughIgnoredConfigMapper() {

    /**
     * Any missing link passes null to validateBoolean, with false as its default.
     */
    override fun isEnabled(dto: AdsConfigDto?): Boolean =
        dto?.safetyConfig
            ?.clickThroughIgnoredConfigDto
            ?.isRewardedEnabled
            .validateBoolean(default = false)

    override fun getTimeShowMillis(dto: AdsConfigDto?): Long = TIME_SHOW_MILLIS

    override fun getNetworks(dto: AdsConfigDto?): Set<AdNetwork> =
        dto?.safetyConfig
            ?.clickThroughIgnoredConfigDto
            ?.rewardedNetworks
            ?.map { AdNetwork.fromString(it) }
            ?.toSet()
            .orEmpty()
}
