/*
 * Holds the banner settings in an immutable data class, so instances compare by value and can be
 * copied with changes. Every field overrides a property declared in BannerConfig or its parent
 * interface.
 */
package com.lorrafen.ads.controller.banner.config

import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

data class BannerConfigImpl(
    override val isEnabled: Boolean,
    override val placements: Set<String>,
    override val shouldWaitDalvaVel: Boolean,
    override val retryStrategy: List<Long>,
    override val refreshStrategy: List<BannerRefreshRate>,
    override val preBidConfig: PreBidConfig,
    override val mediatorConfig: MediatorConfig,
    override val dalvaVelConfig: DalvaVelConfig,
    override val showStrategyConfig: ShowStrategyConfig
) : BannerConfig
