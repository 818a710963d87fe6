package com.lorrafen.ads.controller.nativead.config

import com.lorrafen.ads.mediator.config.MediatorConfig

/**
 * Settings for native ads module.
 */
interface NativeAdConfig {

    val isEnabled: Boolean

    val mediatorConfig: MediatorConfig

    /**
     * Timeout values for failed ad request retry attempts
     */
    val retryStrategy: List<Long>

    val placements: Set<String>

    /**
     * Exact string match against the configured set, so an empty set matches no placement.
     */
    fun hasPlacement(placement: String): Boolean = placements.contains(placement)
}
