/*
 * Builds the full safety configuration by handing the same nullable DTO to six mappers, one for
 * each safety check and ad format. Their results are packed into a SafetyConfigImpl, and null
 * handling is left to each mapper.
 */
package com.lorrafen.ads.config.mapper.safety

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.config.SafetyConfigImpl

/**
 * Each mapper defaults to a fresh instance, and these parameters let a caller substitute its own.
 */
class SafetyConfigMapper(
    private val closeClickIgnoredInterstitialConfigMapper: CloseClickIgnoredInterstitialConfigMapper = CloseClickIgnoredInterstitialConfigMapper(),
    private val closeClickIgnoredRewardedConfigMapper: CloseClickIgnoredRewardedConfigMapper = CloseClickIgnoredRewardedConfigMapper(),
    private val clickThroughIgnoredInterstitialConfigMapper: ClickThroughIgnoredInterstitialConfigMapper = ClickThroughIgnoredInterstitialConfigMapper(),
    private val clickThroughIgnoredRewardedConfigMapper: ClickThroughIgnoredRewardedConfigMapper = ClickThroughIgnoredRewardedConfigMapper(),
    private val brokenRenderInterstitialConfigMapper: BrokenRenderInterstitialConfigMapper = BrokenRenderInterstitialConfigMapper(),
    private val brokenRenderRewardedConfigMapper: BrokenRenderRewardedConfigMapper = BrokenRenderRewardedConfigMapper(),
) {
    fun map(dto: AdsConfigDto?): SafetyConfig {
        // Arguments are positional, so their order must match the SafetyConfigImpl constructor:
        // close-click, then click-through, then broken-render, with interstitial before rewarded
        // in each pair.
        return SafetyConfigImpl(
            closeClickIgnoredInterstitialConfigMapper.map(dto),
            closeClickIgnoredRewardedConfigMapper.map(dto),
            clickThroughIgnoredInterstitialConfigMapper.map(dto),
            clickThroughIgnoredRewardedConfigMapper.map(dto),
            brokenRenderInterstitialConfigMapper.map(dto),
            brokenRenderRewardedConfigMapper.map(dto)
        )
    }
}
