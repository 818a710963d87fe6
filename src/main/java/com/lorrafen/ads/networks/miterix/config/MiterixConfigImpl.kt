/*
 * Immutable value holder for MiterixConfig, with equality and copy supplied by the data class.
 */
package com.lorrafen.ads.networks.miterix.config

import com.lorrafen.ads.networks.miterix.dalvavel.config.MiterixDalvaVelConfig

internal data class MiterixConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelBannerConfig: MiterixDalvaVelConfig,
    override val dalvaVelInterstitialConfig: MiterixDalvaVelConfig
) : MiterixConfig
