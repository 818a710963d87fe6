package com.lorrafen.ads.controller.interstitial.config

/**
 * Game-data rules: which placements apply during a given level attempt.
 */
interface InterstitialGameDataConfig {

    /**
     * Level attempt to which [firstPlacements] apply.
     */
    val levelAttempt: Int

    /**
     * Placements we should play during [levelAttempt].
     */
    val firstPlacements: Set<String>
}
