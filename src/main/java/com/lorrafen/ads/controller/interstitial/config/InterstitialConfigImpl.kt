package com.lorrafen.ads.controller.interstitial.config

import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * Implementation of [InterstitialConfig]
 */
data class InterstitialConfigImpl(
    override val isEnabled: Boolean,
    override val showWithoutConnection: Boolean,
    override val retryStrategy: List<Long>,
    override val placements: Set<String>,
    override val delay: Long,
    override val rewardedDelay: Long,
    override val shouldWaitDalvaVel: Boolean,
    override val gameDataConfig: InterstitialGameDataConfig,
    override val preBidConfig: PreBidConfig,
    override val mediatorConfig: MediatorConfig,
    override val dalvaVelConfig: DalvaVelConfig
) : InterstitialConfig
