package com.lorrafen.ads.bid.analytics

import com.lorrafen.ads.AdType

/**
 * Analytics for the prebid SDK.
 */
interface BidLogger {

    /**
     * Bid attempt finished.
     *
     * @param adType reported ad type
     * @param attemptData reported attempt data
     */
    fun logAttemptPreBid(adType: AdType, attemptData: BidAttemptData)
}
