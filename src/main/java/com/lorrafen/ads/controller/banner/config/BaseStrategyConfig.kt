package com.lorrafen.ads.controller.banner.config

/**
 * Start and stop strategy configs both extend this, so these fields apply to both.
 */
interface BaseStrategyConfig {
    /**
     * Needed time of session to run showing Banner.
     * Milliseconds.
     */
    val sessionTime: Long?

    /**
     * Needed count of successfully loaded banner in session to run show.
     */
    val neededCount: Int?

    /**
     * Needed fail count.
     * If fail count for this banner pack is low this trigger not will be checked.
     */
    val levelAttempt: Int?
}
