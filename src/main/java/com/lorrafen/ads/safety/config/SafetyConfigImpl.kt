/*
 * Bundles six tracker settings, two of each config type (interstitial and rewarded), into one
 * immutable SafetyConfig value, and each property returns exactly what the constructor received.
 */
package com.lorrafen.ads.safety.config

import com.lorrafen.ads.safety.adtracker.brokenrender.config.BrokenRenderConfig
import com.lorrafen.ads.safety.adtracker.clickthroughignored.config.ClickThroughIgnoredConfig
import com.lorrafen.ads.safety.adtracker.closeclickignored.config.CloseClickIgnoredConfig

/**
 * Data-class equality and hashCode rely on each part's own equals and hashCode.
 */
data class SafetyConfigImpl(
    override val closeClickIgnoredInterstitialConfig: CloseClickIgnoredConfig,

    override val closeClickIgnoredRewardedConfig: CloseClickIgnoredConfig,

    override val clickThroughIgnoredInterstitialConfig: ClickThroughIgnoredConfig,

    override val clickThroughIgnoredRewardedConfig: ClickThroughIgnoredConfig,

    override val brokenRenderInterstitialConfig: BrokenRenderConfig,

    override val brokenRenderRewardedConfig: BrokenRenderConfig
) : SafetyConfig
