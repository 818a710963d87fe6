/*
 * Runs InterstitialDalvaVelManagerImpl's auction against in-memory adapters to pin how it picks
 * the asked price and the winner. The auction helper builds the manager with a fixed config (1 s
 * timeout, 0.5 minimum price), starts a load with the given floor, advances the main looper by 2 s
 * and returns the single result. Each TestNetwork records the prices it was asked and answers on
 * the main thread after its delay. Each TestInterstitial adds its network to the shared destroyed
 * list when destroyed, which shows which losing ads were released.
 */
package com.lorrafen.ads.dalvavel

import android.app.Activity
import android.os.Looper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.analytics.ImpressionIdImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.auction.AuctionErrorCode
import com.lorrafen.ads.dalvavel.auction.AuctionResult
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelManagerImpl
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelParams
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The post-bid (DalvaVel) auction that the interstitial controller runs after the mediator: each
 * network is asked for the mediator's revenue as floor (else the configured minimum price), the
 * highest priority wins, a network that fails leaves the auction to the next, and the auction ends
 * at its timeout.
 */
@RunWith(RobolectricTestRunner::class)
class DalvaVelAuctionTest {

    /**
     * Built once per test instance, because load needs an Activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val unity = AdNetwork.fromString("unityads")
    private val bidMachine = AdNetwork.fromString("bidmachine")

    @Test
    fun asksEachNetworkForTheFloorAndHighestPriorityWins() {
        // low bids more (3.0 against 1.6) and answers 100 ms sooner, yet high is expected to win
        // on priority 2, so the manager cannot simply take the first or the richest answer.
        val low = TestNetwork(unity, priority = 1, bid = 3.0)
        val high = TestNetwork(bidMachine, priority = 2, bid = 1.6, delayMillis = 100)

        val result = auction(low, high, floor = 1.2)

        // Both are asked 1.2, the floor passed in, rather than minPrice 0.5 or a stepped price.
        assertEquals(listOf(1.2), low.requestedPrices)
        assertEquals(listOf(1.2), high.requestedPrices)
        assertEquals(bidMachine, (result as AuctionResult.Success).ad.impressionData.network)
        // Only the losing low network's ad is destroyed; the winner stays alive for the caller.
        assertEquals(listOf(unity), destroyed)
    }

    @Test
    fun withoutFloorAsksForMinPriceAndFailedNetworkLeavesTheNext() {
        // A null bid makes this network answer NO_FILL at any price.
        val failing = TestNetwork(bidMachine, priority = 2, bid = null)
        val next = TestNetwork(unity, priority = 1, bid = 0.8)

        val result = auction(failing, next, floor = null)

        // With no floor, the configured minPrice of 0.5 is asked.
        assertEquals(listOf(0.5), failing.requestedPrices)
        // failing has the higher priority but no fill, so the result falls to next, whose 0.8
        // reaches 0.5.
        assertEquals(unity, (result as AuctionResult.Success).ad.impressionData.network)
    }

    @Test
    fun endsWithTimeoutWhenNoNetworkAnswersInTime() {
        // The 5 s delay is past both the 1 s auction timeout and the 2 s the looper is idled, so
        // no bid arrives.
        val slow = TestNetwork(unity, priority = 1, bid = 2.0, delayMillis = 5_000)

        val result = auction(slow, floor = 1.0)

        // AuctionResult.Fail is compared with equals, so this checks for the exact TIMEOUT code.
        assertEquals(AuctionResult.Fail(AuctionErrorCode.TIMEOUT), result)
    }

    private fun auction(vararg networks: TestNetwork, floor: Double?): AuctionResult<Interstitial> {
        val manager = InterstitialDalvaVelManagerImpl(
            adapterFactory = object : DalvaVelAdapterFactory<InterstitialDalvaVelAdapter> {
                override val adapters: Set<InterstitialDalvaVelAdapter> = networks.toSet()
            },
            config = DalvaVelConfigImpl(
                isEnabled = true,
                auctionTimeoutMillis = 1_000,
                minPrice = 0.5,
                priceFloorStep = 0.1
            )
        )
        // test() subscribes at once, but answers scheduled on the main thread arrive only while
        // the looper is idled below.
        val observer = manager.load(activity, ImpressionIdImpl(), floor).start().test()
        // Idling the main looper for 2 s runs the tasks posted within that span, which covers the
        // 100 ms delay; single() then fails unless exactly one result was emitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return observer.values().single()
    }

    /**
     * Shared by all TestInterstitials of a test, in the order they are destroyed; each test
     * instance starts with it empty.
     */
    private val destroyed = mutableListOf<AdNetwork>()

    /**
     * A network that answers on the main thread after its delay: its bid if the bid reaches the
     * price asked, else no fill.
     */
    private inner class TestNetwork(
        private val network: AdNetwork,
        override val priority: Int,
        private val bid: Double?,
        private val delayMillis: Long = 0
    ) : InterstitialDalvaVelAdapter {

        val requestedPrices = mutableListOf<Double>()

        override val step: Double = 0.0
        override val isEnabled: Boolean = true

        override fun load(price: Double, params: InterstitialDalvaVelParams): Single<DalvaVelRequestResult<Interstitial>> {
            requestedPrices += price
            // A bid at or above the asked price succeeds with the bid as revenue: 1.6 at price 1.2
            // fills, and 0.8 at 0.5 fills.
            val result: DalvaVelRequestResult<Interstitial> = if (bid != null && bid >= price) {
                DalvaVelRequestResult.Success(network, bid, priority, TestInterstitial(network, bid))
            } else {
                DalvaVelRequestResult.Fail(network, DalvaVelProviderErrorCode.NO_FILL)
            }
            // The delay runs on AndroidSchedulers.mainThread, so even a 0 ms answer waits until
            // the main looper runs.
            return Single.just(result).delay(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        }
    }

    private inner class TestInterstitial(network: AdNetwork, revenue: Double) : Interstitial {
        override val impressionData: ImpressionData = ImpressionDataImpl(
            adType = AdType.INTERSTITIAL,
            id = ImpressionIdImpl(),
            revenue = revenue,
            requestedTimestamp = 0,
            loadedTimestamp = 0,
            network = network,
            adUnit = "unit"
        )
        override val observable: Observable<Int> = Observable.never()
        override val isShowRequested: Boolean = false
        override val isShowing: Boolean = false
        override fun show(placement: String, currentActivity: Activity): Boolean = false
        override fun destroy() {
            destroyed += impressionData.network
        }
    }
}
