package com.lorrafen.ads.controller.interstitial.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLogger

/**
 * Logger for interstitial controller events.
 */
interface InterstitialControllerLogger : ControllerAttemptLogger {

    /**
     * Interstitial show was requested from the app, but can't be fired
     * because interstitials are limited to show.
     *
     * @param placement
     * @param reason @InterstitialLimitedReason.
     * @param limit Remaining time in millis.
     */
    fun logLimited(placement: String, reason: String, limit: Long)

    /**
     * Interstitial needed from the app.
     *
     * @param placement
     */
    fun logNeeded(placement: String)

    /**
     * Interstitial cannot be load for reasons.
     *
     * @param placement
     * @param issue
     */
    fun logNeededFailed(placement: String, issue: String)

    /**
     * Interstitial load was started.
     *
     * @param impressionId
     */
    fun logRequest(impressionId: ImpressionId)

    /**
     * Interstitial load failed.
     *
     * @param impressionId
     */
    fun logRequestFailed(impressionId: ImpressionId)

    /**
     * Interstitial loaded.
     *
     * @param impressionData
     */
    fun logRequestSuccess(impressionData: ImpressionData)
}
