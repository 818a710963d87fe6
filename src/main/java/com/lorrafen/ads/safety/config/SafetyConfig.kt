package com.lorrafen.ads.safety.config

import com.lorrafen.ads.safety.adtracker.brokenrender.config.BrokenRenderConfig
import com.lorrafen.ads.safety.adtracker.clickthroughignored.config.ClickThroughIgnoredConfig
import com.lorrafen.ads.safety.adtracker.closeclickignored.config.CloseClickIgnoredConfig

/**
 * Groups three tracker configs, each split by ad format. Interstitial and rewarded hold separate
 * instances, so enabling or tuning a tracker for one format leaves the other untouched. Every
 * property is non-null.
 */
interface SafetyConfig {

    /**
     * Returns config part for close click ignored interstitial ad
     */
    val closeClickIgnoredInterstitialConfig: CloseClickIgnoredConfig

    /**
     * Returns config part for close click ignored rewarded ad
     */
    val closeClickIgnoredRewardedConfig: CloseClickIgnoredConfig

    /**
     * Returns config part for click through ignored interstitial ad
     */
    val clickThroughIgnoredInterstitialConfig: ClickThroughIgnoredConfig

    /**
     * Returns config part for click through ignored rewarded ad
     */
    val clickThroughIgnoredRewardedConfig: ClickThroughIgnoredConfig

    /**
     * Returns config part for broken render interstitial ad
     */
    val brokenRenderInterstitialConfig: BrokenRenderConfig

    /**
     * Returns config part for broken render rewarded ad
     */
    val brokenRenderRewardedConfig: BrokenRenderConfig
}
