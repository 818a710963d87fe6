package com.lorrafen.ads.controller.interstitial.config

import com.lorrafen.ads.controller.AdControllerConfig

/**
 * Encapsulates interstitial specific config values.
 */
interface InterstitialConfig : AdControllerConfig {
    /**
     * Whether interstitial may be shown without connection.
     */
    val showWithoutConnection: Boolean

    /**
     * Minimal delay between ad showing.
     */
    val delay: Long

    /**
     * How long to block interstitial if rewarded ad was shown.
     */
    val rewardedDelay: Long

    /**
     * Set of rules related to game data.
     */
    val gameDataConfig: InterstitialGameDataConfig
}
