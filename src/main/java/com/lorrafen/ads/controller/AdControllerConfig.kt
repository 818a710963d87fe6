package com.lorrafen.ads.controller

import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * Settings for one ad controller. hasPlacement is an exact, case-sensitive Set lookup, so a
 * placement that is not listed, or is listed with different casing, returns false.
 */
interface AdControllerConfig {

    /**
     * true if this controller is enabled
     * false if it's disabled
     */
    val isEnabled: Boolean

    /**
     * Config with whole placements list
     */
    val placements: Set<String>

    /**
     * Checks whether placement is in the placements list
     */
    fun hasPlacement(placement: String): Boolean = placements.contains(placement)

    /**
     * Config with prebid settings
     */
    val preBidConfig: PreBidConfig

    /**
     * Config with mediator settings
     */
    val mediatorConfig: MediatorConfig

    /**
     * Config with dalvavel settings
     */
    val dalvaVelConfig: DalvaVelConfig

    /**
     * Should we wait for all postBids or skip them
     */
    val shouldWaitDalvaVel: Boolean

    /**
     * Retry strategy delays
     */
    val retryStrategy: List<Long>
}
