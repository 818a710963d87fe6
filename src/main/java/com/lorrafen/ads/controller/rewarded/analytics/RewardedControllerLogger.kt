package com.lorrafen.ads.controller.rewarded.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLogger

/**
 * Controller-level rewarded analytics. It covers the request lifecycle and inherits attempt
 * logging from ControllerAttemptLogger.
 */
interface RewardedControllerLogger : ControllerAttemptLogger {

    /**
     * Logs ad needed to show.
     *
     * @param placement Placement name.
     */
    fun logNeeded(placement: String)

    /**
     * Logs ad request.
     *
     * @param impressionId Unique id for each ad request.
     */
    fun logRequest(impressionId: ImpressionId)

    /**
     * Logs ad request failure.
     *
     * @param impressionId Unique id for each ad request.
     */
    fun logRequestFailed(impressionId: ImpressionId)

    /**
     * Logs ad request success.
     *
     * @param impressionData Ad impression data.
     */
    fun logRequestSuccess(impressionData: ImpressionData)

    /**
     * Logs that a cross-promo rewarded ad is cached. Unlike logRequestSuccess, it sends no load
     * time.
     */
    fun logLanviTecCached(impressionData: ImpressionData)

}
