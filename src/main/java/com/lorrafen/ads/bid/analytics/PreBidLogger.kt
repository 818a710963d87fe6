/*
 * Reports one prebid attempt: its ad type, its impression, and the data of each bid attempt.
 */
package com.lorrafen.ads.bid.analytics

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionId

internal interface PreBidLogger {

    fun logAttemptPreBid(
            adType: AdType,
            impressionId: AdImpressionId,
            attemptsData: List<BidAttemptData>
    )
}
