package com.lorrafen.ads.controller.banner.config

/**
 * Adds an impression limit to the shared session-time, count and attempt fields.
 */
interface StopStrategyConfig : BaseStrategyConfig {
    /**
     * Needed impression count to stop reloading Banner.
     */
    val impressionCount: Int?
}
