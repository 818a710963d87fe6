package com.lorrafen.ads.controller.interstitial.config

/**
 * Implementation of [InterstitialGameDataConfig]
 */
data class InterstitialGameDataConfigImpl(
    override val levelAttempt: Int,
    override val firstPlacements: Set<String>
) : InterstitialGameDataConfig
