/*
 * Drives AuctionImpl with a hand-set clock and two test networks whose bids arrive when the test
 * says, and checks how BidAuctionTimeoutControllerImpl's timeout changes. Each auction is built
 * with the controller's current timeout and a BidAuctionTimeoutTracker on the shared clock, so the
 * bids of one auction adjust the timeout the next one starts with.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionIdImpl
import com.lorrafen.ads.bid.analytics.AuctionTracker
import com.lorrafen.ads.bid.analytics.BidLogger
import com.lorrafen.ads.bid.auction.AuctionImpl
import com.lorrafen.ads.bid.auction.AuctionResult
import com.lorrafen.ads.bid.config.BidAuctionConfigImpl
import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.bid.provider.BidRequestResult
import com.lorrafen.ads.bid.timeout.BidAuctionTimeoutControllerImpl
import com.lorrafen.ads.bid.timeout.BidAuctionTimeoutTracker
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/**
 * A bid auction collects each network's bid with the time it took (plus the 500 ms margin), and
 * the auction timeout adapts to them: a better bid that came after the timeout lengthens it, and
 * bids that all came in time shorten it to the slowest of them.
 */
class BidAuctionTimeoutTest {

    /**
     * The auction and tracker share this clock, and it moves only when the test or bid() sets it.
     */
    private var now = 0L
    private val clock = object : CalendarProvider {
        override fun nowTimestamp(): Long = now
        override fun now(): Calendar = Calendar.getInstance().apply { timeInMillis = now }
        override fun fromTimestamp(timestamp: Long): Calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
    }
    /**
     * The base timeout is 1000 ms, with the adaptive timeout on and capped at 3000 ms.
     */
    private val timeoutController = BidAuctionTimeoutControllerImpl(
        AdType.INTERSTITIAL,
        BidAuctionConfigImpl(
            isEnabled = true,
            mode = 1,
            minPrice = 0f,
            auctionTimeoutMillis = 1_000,
            isAdaptiveAuctionTimeoutEnabled = true,
            maxAdaptiveAuctionTimeoutMillis = 3_000
        )
    )

    @Test
    fun lateBetterBidLengthensTheTimeoutAndInTimeBidsShortenIt() {
        val fast = TestNetwork("fast")
        val slow = TestNetwork("slow")
        val auction = startAuction(fast, slow)

        fast.bid(at = 300, price = 1f)
        now = 1_000
        // The auction's time is up: the bid so far wins.
        assertEquals("fast", (auction.interrupt() as AuctionResult.Success).bid.adapterId)
        slow.bid(at = 1_200, price = 2f)

        // The late, better bid came at 1200 ms, and 1200 plus the 500 ms margin gives 1700.
        assertEquals(1_700L, timeoutController.auctionTimeoutMillis)

        // now is 1200 here, left by slow's bid, so the second auction's bids land 200 and 400 ms
        // after its start.
        val start = now
        val second = startAuction(fast, slow)
        fast.bid(at = start + 200, price = 1f)
        slow.bid(at = start + 400, price = 2f)

        assertEquals("slow", (second.interrupt() as AuctionResult.Success).bid.adapterId)
        // Both bids came in time, so the timeout shrinks to the slowest, 400 ms, plus the 500 ms
        // margin: 900.
        assertEquals(900L, timeoutController.auctionTimeoutMillis)
    }

    private fun startAuction(vararg networks: TestNetwork): AuctionImpl {
        // A SingleSubject keeps its value and replays it to later subscribers, so without a fresh
        // one the second auction would get the first auction's bids at once.
        networks.forEach { it.reset() }
        val impressionId = ImpressionIdImpl()
        val auction = AuctionImpl(
            adType = AdType.INTERSTITIAL,
            adapters = networks.toList(),
            impressionId = impressionId,
            auctionTracker = AuctionTracker(AdType.INTERSTITIAL, impressionId, timeoutController.auctionTimeoutMillis, NoLogger),
            bidAuctionTimeoutTracker = BidAuctionTimeoutTracker(timeoutController, clock),
            minPrice = 0f
        )
        auction.start()
        return auction
    }

    /** A network whose bid the test hands in at a given time. */
    private inner class TestNetwork(override val id: String) : BidAdapterApi {
        private var answer = SingleSubject.create<BidRequestResult>()

        /**
         * All test networks share one ad network, and auction results tell them apart by id.
         */
        override val adNetwork: AdNetwork = AdNetwork.fromString("bidmachine")
        override val adGroupName: String = "group"
        override val adUnitName: String = id
        override val isEnabled: Boolean = true

        override fun loadBid(): Single<BidRequestResult> = answer

        fun reset() {
            answer = SingleSubject.create()
        }

        /**
         * The clock is moved before the bid is emitted, so the tracker sees the bid at that time.
         */
        fun bid(at: Long, price: Float) {
            now = at
            answer.onSuccess(BidRequestResult.Success(id, Bid(adNetwork, id, price, "price:$price")))
        }
    }

    /**
     * Discards attempt logs, since only the timeout is checked here.
     */
    private object NoLogger : BidLogger {
        override fun logAttemptPreBid(adType: AdType, attemptData: com.lorrafen.ads.bid.analytics.BidAttemptData) = Unit
    }
}
