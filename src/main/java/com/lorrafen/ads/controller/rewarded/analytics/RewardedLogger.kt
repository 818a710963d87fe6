package com.lorrafen.ads.controller.rewarded.analytics

/**
 * Per-impression rewarded events. Click, completion and close are timed from the last
 * logImpression, so logImpression must come first.
 */
interface RewardedLogger {

    /**
     * Logs waiting limit exceeded.
     */
    fun logExpired()

    /**
     * Logs impression view failure.
     *
     * @param placement Placement name.
     */
    fun logPlaybackError(placement: String)

    /**
     * Logs ad impression.
     *
     * @param placement Placement name.
     */
    fun logImpression(placement: String)

    /**
     * Logs ad click.
     *
     * @param placement Placement name.
     */
    fun logClicked(placement: String)

    /**
     * Logs reward granted.
     *
     * @param placement Placement name.
     */
    fun logCompleted(placement: String)

    /**
     * Logs ad close.
     *
     * @param placement Placement name.
     */
    fun logClosed(placement: String)
}
