/*
 * Collects per-adapter bid attempt timing and outcome for one auction and logs them once the
 * auction ends. A builder is created per adapter id when an attempt starts. It is filled in with
 * the end time, price and issue when the result arrives, and marked successful for the winning
 * adapter at completion. trackAuctionComplete should come after the attempts it is meant to
 * report. It runs only once, tags every remaining non-winning attempt that has no issue, then
 * hands each built record to the logger.
 */
package com.lorrafen.ads.bid.analytics

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.auction.AuctionResult
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BidRequestResult
import java.util.concurrent.atomic.AtomicBoolean

internal class AuctionTracker(
    private val adType: AdType,
    private val impressionId: ImpressionId,
    private val auctionTimeoutMillis: Long,
    private val logger: BidLogger
) {

    /**
     * Keyed by adapter id; starting a second attempt for the same id replaces the earlier builder.
     */
    private val paramsMap = mutableMapOf<String, BidAttemptDataImpl.Builder>()

    private val complete = AtomicBoolean()

    fun trackBidAttemptStart(adapterId: String, adGroupName: String, adUnitName: String) {
        paramsMap[adapterId] = BidAttemptDataImpl.Builder()
            .setAdGroupName(adGroupName)
            .setAdUnitName(adUnitName)
            .setStartTimestamp(System.currentTimeMillis())
    }

    fun trackBidAttemptEnd(bidRequestResult: BidRequestResult, issue: String?) {
        // A result for an adapter that never started is logged as an error and dropped.
        val params = getOrNull(bidRequestResult.adapterId) ?: return
        val endTimestamp = System.currentTimeMillis()

        params.apply {
            setEndTimestamp(endTimestamp)

            if (bidRequestResult is BidRequestResult.Success) {
                setCpm(bidRequestResult.bid.price)
            }

            if (issue != null) {
                setIssue(issue)
            }
        }
    }

    @Synchronized
    fun trackAuctionComplete(auctionResult: AuctionResult) {
        if (!complete.compareAndSet(false, true)) {
            BidManagerLog.d("Auction complete already tracked")
            return
        }

        if (auctionResult is AuctionResult.Success) {
            getOrNull(auctionResult.bid.adapterId)?.let {
                it.setSuccessful(true)
            }
        }

        paramsMap.values.forEach {
            // An empty issue string counts as no issue, so such an attempt can still be tagged
            // below.
            val hasIssue = (it.issue != null) && it.issue!!.isNotEmpty()
            if (!hasIssue && !it.isSuccessful) {
                it.setIssue("low_bid")
            }
        }

        paramsMap.values.forEach {
            logger.logAttemptPreBid(adType, it.build())
        }
    }

    private fun getOrNull(adapterId: String): BidAttemptDataImpl.Builder? {
        return paramsMap[adapterId]
            .also {
                if (it == null) {
                    BidManagerLog.e("Builder not found for $adapterId")
                }
            }
    }

}
