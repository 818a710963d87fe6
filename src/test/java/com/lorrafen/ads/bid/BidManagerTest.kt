/*
 * Builds a BidManagerImpl around one TestBidAdapter and checks its loadBid results. The first
 * request of a session times out, a late bid is kept and handed out once, a bid under the minimum
 * price is dropped, and an adapter is asked again once it becomes initialized. Analytics events
 * from BidLoggerImpl are collected in events.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionIdImpl
import com.lorrafen.ads.bid.analytics.BidLoggerImpl
import com.lorrafen.ads.bid.analytics.EVENT_NAME_AD_ATTEMPT_PREBID_V1
import com.lorrafen.ads.bid.config.PreBidConfigImpl
import com.lorrafen.ads.bid.di.BidControllerDiImpl
import com.lorrafen.ads.bid.di.BidManagerDi
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.bid.provider.BidProvider
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.utils.CalendarProviderImpl
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * The pre-bid step of a load cycle: the first request of a session waits for the auction no longer
 * than its timeout, a bid that comes later is kept and handed out once, and each bid attempt is
 * reported to analytics.
 */
@RunWith(RobolectricTestRunner::class)
class BidManagerTest {

    /**
     * The analytics consumer fills this list and may run on RxJava's timer thread, so reads and
     * writes synchronize on the list.
     */
    private val events = mutableListOf<Event>()

    @Test
    fun firstRequestTimesOutAndTheLateBidIsCachedAndHandedOutOnce() {
        // The bid takes 500 ms but the first attempt waits only 200 ms, so the first load fails
        // with TIMEOUT.
        val manager = bidManager(TestBidAdapter(price = 1.5f, delayMillis = 500), firstAttemptTimeout = 200)

        assertEquals(BidManagerResult.Fail(BidErrorCode.TIMEOUT), manager.loadBid(ImpressionIdImpl()).blockingGet())

        // This gives the 500 ms bid time to arrive and be kept after the timed-out request.
        Thread.sleep(1_000)
        val cached = manager.loadBid(ImpressionIdImpl()).blockingGet() as BidManagerResult.Success
        assertEquals(1.5f, cached.bid.price)
        assertTrue(cached.bid.isReported)
        // The previous load handed out the kept bid, so this one finds nothing.
        assertEquals(BidManagerResult.Fail(BidErrorCode.EMPTY), manager.loadBid(ImpressionIdImpl()).blockingGet())
        synchronized(events) {
            assertTrue(events.any { it.name == EVENT_NAME_AD_ATTEMPT_PREBID_V1 })
        }
    }

    @Test
    fun bidUnderTheMinimumPriceIsNotKept() {
        // The bid comes in 100 ms, well inside the 1000 ms timeout, but 0.2 is under the 0.5
        // minimum, so nothing is kept and the load returns EMPTY.
        val manager = bidManager(TestBidAdapter(price = 0.2f, delayMillis = 100), firstAttemptTimeout = 1_000)

        assertEquals(BidManagerResult.Fail(BidErrorCode.EMPTY), manager.loadBid(ImpressionIdImpl()).blockingGet())
    }

    @Test
    fun anAdapterThatWasNotYetInitializedIsAskedAgainOnceItIs() {
        val adapter = TestBidAdapter(price = 1.5f, delayMillis = 0).apply { initialized = false }
        val manager = bidManager(adapter, firstAttemptTimeout = 1_000)
        // Not initialized, the adapter answers at once without a bid.
        assertEquals(BidManagerResult.Fail(BidErrorCode.EMPTY), manager.loadBid(ImpressionIdImpl()).blockingGet())

        adapter.initialized = true
        // Three loads run 300 ms apart, and the test asks only that one of them returns a bid, not
        // which.
        val results = List(3) { manager.loadBid(ImpressionIdImpl()).blockingGet().also { Thread.sleep(300) } }
        assertTrue(results.any { it is BidManagerResult.Success })
    }

    /**
     * The minimum price is 0.5 for every network, since the per-network map is empty, with the
     * first attempt enabled and only the given adapter offered.
     */
    private fun bidManager(adapter: BidAdapterApi, firstAttemptTimeout: Long): BidManager =
        BidManagerImpl(
            BidManagerDi(
                initialConfig = PreBidConfigImpl(
                    isEnabled = true,
                    defaultMinPrice = 0.5f,
                    minPriceByNetwork = emptyMap(),
                    firstAttemptEnabled = true,
                    firstAttemptTimeout = firstAttemptTimeout
                ),
                adType = AdType.INTERSTITIAL,
                controllerDi = BidControllerDiImpl(
                    context = RuntimeEnvironment.getApplication(),
                    logger = BidLoggerImpl(object : AnalyticsEventConsumer {
                        override val name: String = "test"
                        override fun onEvent(event: Event) {
                            synchronized(events) { events += event }
                        }
                    }),
                    adapterFactory = object : BidAdapterFactory {
                        override val adapters: List<BidAdapterApi> = listOf(adapter)
                    },
                    calendar = CalendarProviderImpl(),
                    sessionTracker = Lifecycle.init(RuntimeEnvironment.getApplication()).sessionTracker
                )
            )
        )

    /** A network that bids its price after its delay. */
    private class TestBidAdapter(
        private val price: Float,
        private val delayMillis: Long
    ) : BaseBidAdapter<Float>(AdType.INTERSTITIAL) {
        var initialized = true

        override val provider: BidProvider = object : BidProvider {
            override val adNetwork: AdNetwork = AdNetwork.fromString("bidmachine")
            override val adGroupName: String = "group"
            override val adUnitName: String = "unit"
            override val isEnabled: Boolean = true
            // This is a getter, so flipping initialized takes effect on the next request.
            override val isInitialized: Boolean get() = initialized
            override val isTablet: Boolean = false
            override val isLandscape: Boolean = false
        }

        // Single.timer emits on RxJava's computation scheduler after the delay, so bids arrive off
        // the test thread.
        override fun loadBidInternal(): Single<Float> = Single.timer(delayMillis, TimeUnit.MILLISECONDS).map { price }

        // Turns the price into a Bid whose payload is the price as text.
        override fun mapResult(result: Float): Bid = Bid(adNetwork, id, result, "price:$result")
    }
}
