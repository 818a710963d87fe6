/*
 * Data-class UnityConfig; adNetwork and per-type enabling come from the interface defaults.
 */
package com.lorrafen.ads.networks.unity.config

import com.lorrafen.ads.networks.unity.dalvavel.config.UnityDalvaVelConfig

data class UnityConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelInterstitialConfig: UnityDalvaVelConfig,
    override val dalvaVelRewardedConfig: UnityDalvaVelConfig
) : UnityConfig
