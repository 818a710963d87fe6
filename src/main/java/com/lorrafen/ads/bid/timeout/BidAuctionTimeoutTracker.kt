/*
 * Records per-adapter bid attempts during one auction and, once the auction ends, hands the
 * collected records to the timeout controller. Start creates a builder keyed by adapter id, end
 * stamps duration and price, and completion marks the winner and reports everything once per
 * tracker instance.
 */
package com.lorrafen.ads.bid.timeout

import com.lorrafen.ads.bid.auction.AuctionResult
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BidRequestResult
import com.lorrafen.utils.CalendarProvider
import java.util.concurrent.atomic.AtomicBoolean

private const val TIMEOUT_DELTA_MILLIS = 500L

internal class BidAuctionTimeoutTracker(
    private val auctionTimeoutController: BidAuctionTimeoutController,
    private val calendarProvider: CalendarProvider
) {

    /**
     * Insertion order matters: the controller reads the auction start from the first entry and the
     * base price from the first successful one.
     */
    private val paramsMap: MutableMap<String, BidAuctionTimeoutDataImpl.Builder> = LinkedHashMap()
    private val isComplete = AtomicBoolean(false)

    fun trackBidAttemptStart(adapterId: String) {
        paramsMap[adapterId] = BidAuctionTimeoutDataImpl.Builder()
            .withStartTimestamp(calendarProvider.nowTimestamp())
    }

    /**
     * Unknown adapter ids are logged and ignored, and failed results keep cpm 0. Example: start
     * 1000, now 2000 gives end 2500 and duration 1500.
     */
    fun trackBidAttemptEnd(bidRequestResult: BidRequestResult) {
        getOrNull(bidRequestResult.adapterId)?.run {

            // Circuit breaker: add TIMEOUT_DELTA_MILLIS to the measured attempt duration
            val endTimestamp = calendarProvider.nowTimestamp() + TIMEOUT_DELTA_MILLIS
            setEndTimestamp(endTimestamp)

            if (bidRequestResult is BidRequestResult.Success) {
                withCpm(bidRequestResult.bid.price)
            }
        }
    }

    @Synchronized
    fun trackAuctionComplete(auctionResult: AuctionResult) {
        if (!isComplete.compareAndSet(false, true)) {
            BidManagerLog.d("Auction complete already tracked")
            return
        }
        if (auctionResult is AuctionResult.Success) {
            getOrNull(auctionResult.bid.adapterId)?.run {
                withSuccessful(true)
            }
        }
        // Attempts that were started but never ended still report duration 0.
        auctionTimeoutController.onAuctionData(
            attemptsData = paramsMap.values
                .map { it.build() }
        )
    }

    private fun getOrNull(adapterId: String): BidAuctionTimeoutDataImpl.Builder? =
        paramsMap[adapterId] ?: run {
            BidManagerLog.e("Builder not found for $adapterId")
            null
        }
}
