/*
 * Drives InterstitialControllerImpl through full load cycles, with every collaborator replaced by
 * an object the test controls and with time held still. The init block routes RxJava's computation
 * scheduler to the TestScheduler clock before anything is built, and advance() moves that clock
 * and then drains the main looper, so retries and delayed work happen only when a test advances.
 * The controller helper wires a fixed config (placement level, retry timeouts of 1 s then 5 s) to
 * TestMediator, whose answer queue the test fills before each load. It also wires optional
 * TestNetwork post-bid adapters and TestLogger, which keeps both the controller's log calls and
 * the analytics events. TestInterstitial records shows and destroys and lets the test push state
 * changes.
 */
package com.lorrafen.ads.mediator

import android.app.Activity
import android.os.Looper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdStats
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.ImpressionIdImpl
import com.lorrafen.ads.analytics.utils.ImpressionIdHolderImpl
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.bid.config.PreBidConfigImpl
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLogger
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLoggerImpl
import com.lorrafen.ads.controller.gamedata.GameDataControllerImpl
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackController
import com.lorrafen.ads.controller.interstitial.InterstitialControllerImpl
import com.lorrafen.ads.controller.interstitial.InterstitialState
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialControllerLogger
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfigImpl
import com.lorrafen.ads.controller.interstitial.config.InterstitialGameDataConfigImpl
import com.lorrafen.ads.controller.interstitial.di.InterstitialControllerDi
import com.lorrafen.ads.controller.interstitial.log.InterstitialLog
import com.lorrafen.ads.controller.utils.AdControllerToggleImpl
import com.lorrafen.ads.controller.utils.AdRetryTimeoutImpl
import com.lorrafen.ads.dalvavel.DalvaVelAdapterFactory
import com.lorrafen.ads.dalvavel.DalvaVelProviderErrorCode
import com.lorrafen.ads.dalvavel.DalvaVelRequestResult
import com.lorrafen.ads.dalvavel.config.DalvaVelConfigImpl
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelManagerImpl
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelParams
import com.lorrafen.ads.mediator.config.MediatorConfigImpl
import com.lorrafen.ads.mediator.interstitial.InterstitialMediatorManager
import com.lorrafen.ads.mediator.interstitial.InterstitialMediatorResult
import com.lorrafen.ads.settings.SettingsImpl
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.modules.CoreTestApplication
import com.lorrafen.utils.CalendarProviderImpl
import com.lorrafen.waterfall.WaterfallStep
import com.lorrafen.web.ConnectionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.json.JSONArray
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The interstitial load cycle as InterstitialComponent joins it: the pre-bid, then the mediator
 * with that bid, then the post-bid auction at the mediator ad's revenue, each step reported to
 * analytics; a cycle without an ad is retried after the next timeout of the retry strategy; a
 * loaded ad is cached for the config's placements and shown once. The mediator and the networks answer as the test tells them.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialLoadCycleTest {

    /**
     * Drives every computation-scheduler delay and only moves when advance() is called.
     */
    private val clock = TestScheduler()
    private val app = RuntimeEnvironment.getApplication()
    private val lifecycle = Lifecycle.init(app)
    private val activity: Activity

    init {
        // Installed before the activity and controller are built, so their computation-scheduler
        // timers run on clock from the start.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The config below sets showWithoutConnection = false and the retry timeout gets the
        // ConnectionManager, so the tests run with the device online.
        CoreTestApplication.onlineDevice(app)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun resetRx() {
        // Restores the default schedulers so the handler set in init does not reach other test
        // classes.
        RxJavaPlugins.reset()
    }

    private val bidMachine = AdNetwork.fromString("bidmachine")
    private val unity = AdNetwork.fromString("unityads")

    @Test
    fun preBidThenMediatorWithTheBidThenPostBidAtTheMediatorRevenue() {
        // A 2.0 pre-bid from bidMachine, which the mediator is expected to receive as its params.
        val bid = Bid(bidMachine, "adapter", 2.0f, "bidmachine:2000")
        val mediatorAd = TestInterstitial(AdNetwork.fromString("mopub"), 1.2)
        mediator.answers += InterstitialMediatorResult.Success(mediatorAd)
        // Bids 1.5, above the 1.2 floor it will be asked, so it beats the mediator ad.
        val postBid = TestNetwork(unity, bid = 1.5)

        val controller = controller(preBid = BidManagerResult.Success(bid), postBid = listOf(postBid))
        // advance(0) only runs what is already due, which is enough here because every answer in
        // this cycle is immediate.
        advance(0)

        assertEquals(listOf<Bid?>(bid), mediator.bids)
        // The post-bid auction is asked the mediator ad's revenue of 1.2 as its floor, not
        // minPrice 0.5.
        assertEquals(listOf(1.2), postBid.prices)
        // The post-bid winner replaces the mediator ad.
        assertTrue(mediatorAd.destroyed)
        // One request and one success: replacing the ad with the post-bid winner does not log a
        // second load.
        assertEquals(listOf("request", "success"), logger.calls)
        // The cycle's steps reach analytics in their order, with the winner.
        val cycle = JSONArray(logger.events.single { it.name == "ad_attempt_controller" }.data.getString("cycle"))
        assertEquals(listOf("PREBID", "MEDIATOR", "DALVAVEL"), List(cycle.length()) { cycle.getJSONObject(it).getString("adgroup_name") })
        // Index 2 is the DALVAVEL step, which names the winning network.
        assertEquals(unity.networkName, cycle.getJSONObject(2).getString("networkName"))
        // showAndClose returns the ad whose show ran, which proves the cached ad is the post-bid
        // winner.
        assertEquals(unity, showAndClose(controller).impressionData.network)
    }

    @Test
    fun aLateExpiryOfTheReplacedMediatorAdLeavesThePostBidWinnerCached() {
        val mediatorAd = TestInterstitial(bidMachine, 1.2)
        mediator.answers += InterstitialMediatorResult.Success(mediatorAd)
        val controller = controller(postBid = listOf(TestNetwork(unity, bid = 1.5)))
        advance(0)

        // The post-bid winner replaced it: its expiry neither drops the winner nor starts a cycle.
        mediatorAd.state.onNext(InterstitialState.EXPIRED)
        advance(0)
        // Still one mediator load, so no new cycle was started.
        assertEquals(1, mediator.bids.size)
        assertTrue(controller.isInterstitialCached("level"))
    }

    @Test
    fun cycleWithoutAdIsRetriedAfterEachTimeoutOfTheStrategy() {
        // Two failures and then a success, consumed one per load in that order.
        repeat(2) { mediator.answers += InterstitialMediatorResult.Fail("No ads found.") }
        mediator.answers += InterstitialMediatorResult.Success(TestInterstitial(bidMachine, 1.0))
        val controller = controller()
        advance(0)
        // The first cycle runs at once and fails.
        assertEquals(1, mediator.bids.size)

        // The first retry waits the strategy's first timeout: nothing has happened at 999 ms, and
        // the second load runs at 1 000 ms.
        advance(999)
        assertEquals(1, mediator.bids.size)
        advance(1)
        assertEquals(2, mediator.bids.size)
        // After the second failure the wait moves to the next timeout, 5 000 ms counted from the
        // second load, so 4 999 ms is one short.
        advance(4_999)
        assertEquals(2, mediator.bids.size)
        advance(1)
        assertEquals(3, mediator.bids.size)
        // The third load succeeds and its ad is cached for level.
        assertTrue(controller.isInterstitialCached("level"))
        assertEquals(listOf("request", "failed", "request", "failed", "request", "success"), logger.calls)

        // The success reset the strategy: the failing cycle after the show waits the first timeout again.
        mediator.answers += InterstitialMediatorResult.Fail("No ads found.")
        mediator.answers += InterstitialMediatorResult.Fail("No ads found.")
        showAndClose(controller)
        // The close triggered the fourth load, which failed.
        assertEquals(4, mediator.bids.size)
        // If the strategy had stayed at its second step, the fifth load would come after 5 000 ms;
        // instead it comes after 1 000 ms.
        advance(1_000)
        assertEquals(5, mediator.bids.size)
    }

    @Test
    fun loadedAdIsCachedForTheConfigPlacementsAndShownOnce() {
        val ad = TestInterstitial(bidMachine, 1.0)
        mediator.answers += InterstitialMediatorResult.Success(ad)
        val controller = controller()
        advance(0)

        // shop is not among the config's placements, so the ad is neither cached nor shown for it.
        assertFalse(controller.isInterstitialCached("shop"))
        assertFalse(controller.showInterstitial("shop"))
        assertTrue(controller.isInterstitialCached("level"))

        // Queued for the cycle that starts once this ad closes.
        mediator.answers += InterstitialMediatorResult.Success(TestInterstitial(unity, 1.0))
        assertTrue(controller.showInterstitial("level"))
        // A second show of the same ad is refused, and shows stays at 1.
        assertFalse(controller.showInterstitial("level"))
        assertEquals(1, ad.shows)

        // Once closed, the shown ad is dropped and the next cycle caches a new one.
        ad.state.onNext(InterstitialState.CLOSED)
        // Delivers the CLOSED state and the cycle it starts, all within the current clock time.
        advance(0)
        assertTrue(ad.destroyed)
        // The close started a second load, which caches the unity ad.
        assertEquals(2, mediator.bids.size)
        assertTrue(controller.isInterstitialCached("level"))
    }

    /**
     * Moves the RxJava clock first and then runs the main looper's pending tasks, so work that a
     * timer hands to the main thread also runs within the same call.
     */
    private fun advance(millis: Long) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Shows the cached ad and closes it. */
    private fun showAndClose(controller: InterstitialControllerImpl): TestInterstitial {
        assertTrue(controller.showInterstitial("level"))
        // showing is set by TestInterstitial.show, and !! fails the test if no ad's show was
        // called.
        val ad = showing!!
        // Pushing CLOSED on the ad's observable is the only close signal the controller gets here.
        ad.state.onNext(InterstitialState.CLOSED)
        advance(0)
        return ad
    }

    /**
     * The last ad whose show was called, shared by all TestInterstitials in this test instance.
     */
    private var showing: TestInterstitial? = null
    private val mediator = TestMediator()
    private val logger = TestLogger()

    /**
     * Builds a new controller on each call. By default the pre-bid fails, and an empty postBid
     * list also leaves the post-bid config disabled.
     */
    private fun controller(
        preBid: BidManagerResult = BidManagerResult.Fail("no bid"),
        postBid: List<InterstitialDalvaVelAdapter> = emptyList()
    ): InterstitialControllerImpl {
        val settings = SettingsImpl(app)
        // retryStrategy of 1 000 ms then 5 000 ms sets the waits the retry test checks; level is
        // the only placement.
        val config = InterstitialConfigImpl(
            isEnabled = true,
            showWithoutConnection = false,
            retryStrategy = listOf(1_000L, 5_000L),
            placements = setOf("level"),
            delay = 0,
            rewardedDelay = 0,
            shouldWaitDalvaVel = false,
            gameDataConfig = InterstitialGameDataConfigImpl(levelAttempt = 0, firstPlacements = emptySet()),
            preBidConfig = PreBidConfigImpl(true, 0.5f, emptyMap(), false, 0),
            mediatorConfig = MediatorConfigImpl(true),
            dalvaVelConfig = DalvaVelConfigImpl(
                isEnabled = postBid.isNotEmpty(),
                auctionTimeoutMillis = 1_000,
                minPrice = 0.5,
                priceFloorStep = 0.1
            )
        )
        val connectionManager = ConnectionManager.getInstance(app)
        return InterstitialControllerImpl(
            InterstitialControllerDi(
                toggle = AdControllerToggleImpl(clientEnabled = true, serverEnabled = true, log = InterstitialLog),
                impressionIdHolder = ImpressionIdHolderImpl(InterstitialLog),
                retryTimeout = AdRetryTimeoutImpl(config.retryStrategy, connectionManager, lifecycle.applicationTracker),
                initialConfig = config,
                mediatorManager = mediator,
                dalvaVelManager = InterstitialDalvaVelManagerImpl(
                    adapterFactory = object : DalvaVelAdapterFactory<InterstitialDalvaVelAdapter> {
                        // The auction sees exactly the adapters passed in; with none, its config
                        // is disabled as well.
                        override val adapters: Set<InterstitialDalvaVelAdapter> = postBid.toSet()
                    },
                    config = config.dalvaVelConfig
                ),
                logger = logger,
                adStats = object : AdStats {
                    override val lastInterstitialCloseTime: Long = 0
                    override val lastRewardedCloseTime: Long = 0
                },
                callback = InterstitialCallbackController(),
                preBidManager = object : BidManager {
                    // loadBid answers at once with the preBid result chosen for this controller.
                    override var config: PreBidConfig = config.preBidConfig
                    override fun loadBid(impressionId: ImpressionId): Single<out BidManagerResult> = Single.just(preBid)
                },
                calendar = CalendarProviderImpl(),
                applicationTracker = lifecycle.applicationTracker,
                activityTracker = lifecycle.activityTracker,
                connectionManager = connectionManager,
                settings = settings,
                gameDataController = GameDataControllerImpl(settings)
            )
        )
    }

    /** The MoPub mediator's place: answers each load with the next answer the test queued. */
    private class TestMediator : InterstitialMediatorManager {
        /**
         * Each load's params in call order, so its size counts the loads.
         */
        val bids = mutableListOf<Bid?>()
        val answers = ArrayDeque<InterstitialMediatorResult>()
        override val isInitialized: Boolean = true
        override val initCompletable: Completable = Completable.complete()
        override val isReady: Boolean = true
        override val waterfallStepObservable: Observable<WaterfallStep> = Observable.never()

        override fun load(activity: Activity, impressionId: ImpressionId, params: Bid?): Single<InterstitialMediatorResult> {
            bids += params
            // removeFirst throws NoSuchElementException when a load arrives with nothing queued,
            // which fails the test instead of hanging it.
            return Single.just(answers.removeFirst())
        }
    }

    /** A post-bid network that bids its price when it reaches the floor asked. */
    private inner class TestNetwork(private val network: AdNetwork, private val bid: Double) : InterstitialDalvaVelAdapter {
        val prices = mutableListOf<Double>()
        override val priority: Int = 1
        override val step: Double = 0.0
        override val isEnabled: Boolean = true

        override fun load(price: Double, params: InterstitialDalvaVelParams): Single<DalvaVelRequestResult<Interstitial>> {
            // Every asked price is kept so tests can check which floor was used.
            prices += price
            return Single.just(
                if (bid >= price) DalvaVelRequestResult.Success(network, bid, priority, TestInterstitial(network, bid))
                else DalvaVelRequestResult.Fail(network, DalvaVelProviderErrorCode.NO_FILL)
            )
        }
    }

    private inner class TestInterstitial(network: AdNetwork, revenue: Double) : Interstitial {
        /**
         * Sends state codes to the observable's subscribers, letting a test close or expire the
         * ad.
         */
        val state = PublishSubject.create<Int>()
        var shows = 0
        var destroyed = false
        override val impressionData: ImpressionData = ImpressionDataImpl(
            adType = AdType.INTERSTITIAL,
            id = ImpressionIdImpl(),
            revenue = revenue,
            requestedTimestamp = 0,
            loadedTimestamp = 0,
            network = network,
            adUnit = "unit"
        )
        override val observable: Observable<Int> = state
        /**
         * Derived from shows, so it turns true after the first show call.
         */
        override val isShowRequested: Boolean get() = shows > 0
        override var isShowing: Boolean = false

        override fun show(placement: String, currentActivity: Activity): Boolean {
            shows++
            isShowing = true
            // Records itself in the outer test's showing field for showAndClose.
            showing = this
            return true
        }

        override fun destroy() {
            destroyed = true
        }
    }

    /** Records the load cycle's reports; its attempt record goes out as the program sends it. */
    private class TestLogger(
        val events: MutableList<Event> = mutableListOf()
    ) : InterstitialControllerLogger, ControllerAttemptLogger by ControllerAttemptLoggerImpl(object : AnalyticsEventConsumer {
        override val name: String = "test"
        override fun onEvent(event: Event) {
            // Collects each event that ControllerAttemptLoggerImpl sends; the attempt's cycle JSON
            // is read from these.
            events += event
        }
    }) {
        // Only request, failed and success are recorded, as strings, so tests can compare the call
        // order.
        val calls = mutableListOf<String>()
        // Limited, needed and needed-failed reports are ignored.
        override fun logLimited(placement: String, reason: String, limit: Long) = Unit
        override fun logNeeded(placement: String) = Unit
        override fun logNeededFailed(placement: String, issue: String) = Unit
        override fun logRequest(impressionId: ImpressionId) { calls += "request" }
        override fun logRequestFailed(impressionId: ImpressionId) { calls += "failed" }
        override fun logRequestSuccess(impressionData: ImpressionData) { calls += "success" }
    }
}
