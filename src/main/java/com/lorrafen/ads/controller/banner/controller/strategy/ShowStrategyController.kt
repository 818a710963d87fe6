package com.lorrafen.ads.controller.banner.controller.strategy

import com.lorrafen.ads.controller.banner.config.ShowStrategyConfig

/**
 * Decides when banners may load, and start reports each allowed or limited decision through its
 * callbacks.
 */
interface ShowStrategyController {

    /**
     * Showtime strategy configuration
     */
    var config: ShowStrategyConfig

    /**
     * Called when new banner need to be shown.
     */
    fun onBannerNeeded()

    /**
     * Called when current banner is shown to calculate showtime.
     */
    fun onBannerShown(showMillis: Long)

    /**
     * Called to check is we are in show time slot.
     *
     * @return true if banner request can be done at the moment.
     */
    fun shouldLoadNextAd(): Boolean

    /**
     * Start controller logic.
     *
     * @param onAllowed called when the banner{number} is allowed to be shown.
     * @param onLimited called when the banner{number} is forbidden to be shown.
     */
    fun start(onAllowed: () -> Unit, onLimited: (String) -> Unit)

    /**
     * Ends the logic begun by start.
     */
    fun stop()
}
