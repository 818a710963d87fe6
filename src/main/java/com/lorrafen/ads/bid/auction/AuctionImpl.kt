/*
 * Runs one auction across the enabled adapters, keeps the highest-priced bid, and publishes the
 * outcome through a SingleSubject. start fires every enabled adapter's bid request at once and
 * compares each successful bid against the current best as it arrives, reporting losses
 * immediately. When all requests finish, interrupt fixes the winner and reports the win, and the
 * result is then tracked and emitted. interrupt may also be called earlier from outside, after
 * which late bids are rejected with the tmax issue. Each attempt's start and end, and then the
 * final result, are forwarded to both trackers.
 */
package com.lorrafen.ads.bid.auction

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.analytics.AuctionTracker
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.bid.provider.BidRequestResult
import com.lorrafen.ads.bid.timeout.BidAuctionTimeoutTracker
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class AuctionImpl(
    private val adType: AdType,
    private val adapters: List<BidAdapterApi>,
    private val impressionId: ImpressionId,
    private val auctionTracker: AuctionTracker,
    private val bidAuctionTimeoutTracker: BidAuctionTimeoutTracker,
    private val minPrice: Float
) : Auction {

    /**
     * Best bid seen so far; it is read and replaced only while holding this object's monitor,
     * which interrupt shares.
     */
    private var winnerBidCandidate: Bid? = null

    private val resultSubject = SingleSubject.create<AuctionResult>()

    private val isInterrupted = AtomicBoolean()

    override fun start(): Single<AuctionResult> {
        // hasObservers means an earlier start is still pending, and hasValue means it has
        // finished. A repeat call while pending returns a separate CONDUCTED failure instead of
        // the pending result.
        if (resultSubject.hasObservers() || resultSubject.hasValue()) {
            BidManagerLog.d("$adType auction(${impressionId.id}) already started or conducted")
            if (!resultSubject.hasValue()) return Single.just(AuctionResult.Fail(AuctionErrorCode.CONDUCTED))
            resultSubject.onSuccess(AuctionResult.Fail(AuctionErrorCode.CONDUCTED))
        } else if (adapters.all { !it.isEnabled }) {
            BidManagerLog.d("$adType auction(${impressionId.id}) adapters disabled")
            resultSubject.onSuccess(AuctionResult.Fail(AuctionErrorCode.DISABLED))
        } else {
            BidManagerLog.d("Start $adType auction(${impressionId.id}), minPrice=${minPrice}")
            val requests = adapters
                .filter { it.isEnabled }
                .map { adapter ->
                    onBidAttemptStart(adapter)
                    adapter.loadBid()
                }

            // merge emits results in arrival order and completes once every request has. A failure
            // in any request ends the stream through doOnError instead.
            Single.merge(requests)
                .doOnNext { bidRequestResult ->
                    var issue: String? = null

                    when (bidRequestResult) {
                        is BidRequestResult.Success -> synchronized(this) {
                            val winnerBidCandidate: Bid? = winnerBidCandidate
                            when {
                                // Checked first so that once interrupt has fixed the winner, no
                                // later bid can replace it.
                                isInterrupted.get() -> {
                                    bidRequestResult.bid.reportLoss()
                                    issue = "tmax"
                                }
                                bidRequestResult.bid.price < minPrice -> {
                                    bidRequestResult.bid.reportLoss()
                                    issue = "min_price_limit"
                                }
                                winnerBidCandidate == null -> {
                                    this.winnerBidCandidate = bidRequestResult.bid
                                }
                                // Ties keep the earlier bid. Example: with minPrice 1.0, bids of
                                // 1.2 then 2.0 arrive. 1.2 becomes the candidate, then 2.0
                                // replaces it and 1.2 is told it lost; the tracker later tags 1.2
                                // low_bid.
                                bidRequestResult.bid.price > winnerBidCandidate.price -> {
                                    winnerBidCandidate.reportLoss()
                                    this.winnerBidCandidate = bidRequestResult.bid
                                }
                                else -> {
                                    bidRequestResult.bid.reportLoss()
                                }
                            }
                        }
                        is BidRequestResult.Fail -> {
                            issue = bidRequestResult.issue
                        }
                    }

                    onBidAttemptEnd(bidRequestResult, issue)
                }
                .doOnComplete {
                    // Finalizes through interrupt so the winner is reported at most once, even if
                    // interrupt was already called.
                    val result = interrupt()
                    BidManagerLog.d("$adType auction(${impressionId.id}) complete: $result")
                    onAuctionComplete(result)
                    resultSubject.onSuccess(result)
                }
                .doOnError { error ->
                    BidManagerLog.e("Error on $adType auction(${impressionId.id})", error)
                    // The trackers are not told of completion on this path.
                    resultSubject.onSuccess(AuctionResult.Fail(AuctionErrorCode.UNKNOWN))
                }
                .subscribe({ }, { })
        }

        return resultSubject
    }

    @Synchronized
    override fun interrupt(): AuctionResult {
        val currentWinner = winnerBidCandidate
        // Only the first call reports the win; later calls just return the same result, since the
        // winner can no longer change.
        if (isInterrupted.compareAndSet(false, true)) {
            currentWinner?.reportWin()
        }
        return if (currentWinner != null) {
            AuctionResult.Success(currentWinner)
        } else {
            AuctionResult.Fail(AuctionErrorCode.NO_FILL)
        }
    }

    private fun onBidAttemptStart(bidAdapter: BidAdapterApi) {
        auctionTracker.trackBidAttemptStart(
            bidAdapter.id,
            bidAdapter.adGroupName,
            bidAdapter.adUnitName
        )
        bidAuctionTimeoutTracker.trackBidAttemptStart(bidAdapter.id)
    }

    private fun onBidAttemptEnd(bidRequestResult: BidRequestResult, issue: String?) {
        auctionTracker.trackBidAttemptEnd(bidRequestResult, issue)
        bidAuctionTimeoutTracker.trackBidAttemptEnd(bidRequestResult)
    }

    private fun onAuctionComplete(auctionResult: AuctionResult) {
        auctionTracker.trackAuctionComplete(auctionResult)
        bidAuctionTimeoutTracker.trackAuctionComplete(auctionResult)
    }
}
