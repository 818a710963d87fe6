/*
 * Computes retry delays for ad requests from the configured retry timeout and MoPub's request-rate
 * tracker. With an ad unit, the delay is the larger of the remaining rate-limit time and the
 * configured timeout. config is a var, so replacing it changes later results.
 */
package com.lorrafen.ads.mopub

import com.lorrafen.ads.AdRetryTimeout
import com.lorrafen.ads.config.AdConfig
import com.mopub.network.RequestRateTracker

/**
 * [AdRetryTimeout] implementation for MoPub.
 *
 * @see RequestRateTracker
 */
internal class MoPubRetryTimeout(
    override var config: AdConfig
) : AdRetryTimeout {

    private val requestRateTracker: RequestRateTracker = RequestRateTracker.getInstance()

    /**
     * With no ad unit this returns config.retryTimeout.
     */
    override fun getTimeout(): Long = getTimeout(null)

    override fun getTimeoutUntilLimitEnds(adUnit: String?): Long = requestRateTracker.getTimeUntilLimitEnds(adUnit)

    override fun getTimeout(adUnit: String?): Long {
        return if (adUnit == null) {
            config.retryTimeout
        } else {
            // Example: retryTimeout 5000 with 12000 left on the limit gives 12000; with 0 left it
            // gives 5000.
            requestRateTracker.getTimeUntilLimitEnds(adUnit).coerceAtLeast(config.retryTimeout)
        }
    }

    override fun isBlockedByRateLimit(adUnit: String?): Boolean {
        // Only a strictly positive remaining time counts as blocked; 0 means requests may proceed.
        return requestRateTracker.getTimeUntilLimitEnds(adUnit) > 0L
    }
}
