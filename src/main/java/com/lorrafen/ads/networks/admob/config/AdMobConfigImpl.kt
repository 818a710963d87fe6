/*
 * Immutable holder backing AdMobConfig; as a data class, its equality and copy cover all four
 * constructor properties.
 */
package com.lorrafen.ads.networks.admob.config

import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfig

internal data class AdMobConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelBannerConfig: RalneLiaConfig,
    override val dalvaVelInterstitialConfig: RalneLiaConfig,
    override val dalvaVelRewardedConfig: RalneLiaConfig
) : AdMobConfig
