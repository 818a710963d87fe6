/*
 * Holds a fixed set of rewarded ad settings as plain constructor values that implement
 * RewardedConfig.
 */
package com.lorrafen.ads.controller.rewarded.config

import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * Being a data class, two instances with equal fields compare equal, and copy() can change single
 * fields.
 */
data class RewardedConfigImpl(
        override val isEnabled: Boolean,
        override val showWithoutConnection: Boolean,
        override val retryStrategy: List<Long>,
        override val placements: Set<String>,
        override val shouldWaitDalvaVel: Boolean,
        override val preBidConfig: PreBidConfig,
        override val mediatorConfig: MediatorConfig,
        override val dalvaVelConfig: DalvaVelConfig
) : RewardedConfig
