/*
 * Immutable holder for both Smaato banner configs; enablement logic comes from SmaatoConfig's
 * default isEnabled.
 */
package com.lorrafen.ads.networks.smaato.config

import com.lorrafen.ads.networks.smaato.dalvavel.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.networks.smaato.prebid.config.SmaatoPreBidConfig

internal data class SmaatoConfigImpl constructor(

    override val dalvaVelBannerConfig: SmaatoDalvaVelConfig,

    override val preBidBannerConfig: SmaatoPreBidConfig

) : SmaatoConfig
