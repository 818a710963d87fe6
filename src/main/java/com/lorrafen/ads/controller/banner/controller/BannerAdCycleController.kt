/*
 * Runs one banner load cycle as a chain of steps: PreBid, then Mediator, then DalvaVel, then a
 * final report. Each step starts only while isLoading is true and hands its result to the next
 * through an on…Finished method. Subscriptions for the running step go into loadDisposable, which
 * each finish method clears, and which the isLoading setter clears when a cycle ends. showBanner,
 * hideBanner and interrupt act on the same banner, dalvaVelAuction and isLoading state, and all
 * results are observed on the Android main thread before they touch that state.
 */
package com.lorrafen.ads.controller.banner.controller

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.utils.ImpressionIdHolder
import com.lorrafen.ads.analytics.utils.ImpressionIdHolderImpl
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfoImpl
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptTracker
import com.lorrafen.ads.controller.analytics.attempt.toCpm
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.analytics.BannerControllerLogger
import com.lorrafen.ads.controller.banner.config.BannerConfig
import com.lorrafen.ads.controller.banner.log.BannerLog
import com.lorrafen.ads.mediator.banner.BannerMediatorManager
import com.lorrafen.ads.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.mediator.banner.BannerMediatorResult
import com.lorrafen.ads.networks.mopub.getAdNetwork
import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.dalvavel.auction.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionResult
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelManager
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.waterfall.WaterfallStep
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Runs one load cycle at a time through PreBid, then Mediator, then DalvaVel, and holds at most one
 * banner for display.
 */
internal class BannerAdCycleController(
    calendar: CalendarProvider,
    initialConfig: BannerConfig,
    private val serialNumber: Int,
    private val preBidManager: BidManager,
    private val mediatorManager: BannerMediatorManager,
    private val dalvaVelManager: BannerDalvaVelManager,
    private val logger: BannerControllerLogger,
    private val revenueSubject: Subject<Double>,
    private val callback: BannerAdCycleCallback,
    private val impressionIdHolder: ImpressionIdHolder = ImpressionIdHolderImpl(BannerLog)
) {

    /**
     * Recomputed on each access, so log lines pick up the new impression id after updateId.
     */
    private val tag: String
        get() = "[$serialNumber][${impressionIdHolder.id.id}]"

    /**
     * Read when the Mediator and DalvaVel steps start, so a change during a cycle affects only
     * steps that have not started yet.
     */
    var placement: String = ""
    /**
     * Read each time isReadyToShow runs, so a change to shouldWaitDalvaVel applies at once, even
     * in the middle of a cycle.
     */
    var config: BannerConfig = initialConfig

    var banner: Banner? = null
        private set

    /**
     * A non-null banner never replaces one that is on screen. Passing null always destroys and
     * drops the current banner, and that is how hideBanner works.
     */
    private fun updateBanner(value: Banner?) {
        if (value != null && isShowing()) {
            BannerLog.v("$tag Already showing, set banner is skipped")
            return
        }

        // The previous banner is destroyed before the reference is overwritten, so at most one
        // banner is held.
        banner?.destroy()
        banner = value
        value ?: return
        // forward the banner's revenue once it reports state 1
        value.observable
            .subscribe { adOperation ->
                if (adOperation == 1) {
                    revenueSubject.onNext(value.impressionData.revenue)
                }
            }
    }

    private fun isShowing(): Boolean {
        return banner?.isShowing == true
    }

    /**
     * While loading, a banner counts as ready only if DalvaVel need not be awaited. A loaded but
     * unadopted DalvaVel ad also counts.
     */
    private fun isReadyToShow(): Boolean {
        // Example: a Mediator banner is held, a cycle is running and shouldWaitDalvaVel is false,
        // so this stays true and the method returns true. With shouldWaitDalvaVel true, it returns
        // false until the cycle ends.
        var ready = true
        if (isLoading && config.shouldWaitDalvaVel) {
            ready = false
        }

        // Either a held banner or a DalvaVel auction with a loaded ad satisfies this check.
        if (banner == null && dalvaVelAuction?.hasLoadedAd() != true) {
            ready = false
        }

        return ready && !isShowing()
    }

    /**
     * Null both when no banner is held and when the held banner is loaded but not on screen.
     */
    val currentlyShowingAdData: ImpressionData?
        get() = banner?.takeIf { it.isShowing }
            ?.impressionData

    /**
     * Setting this to false disposes every subscription of the running step, so a step that
     * finishes late cannot call back into the chain.
     */
    @Volatile
    private var isLoading = false
        set(value) {
            field = value
            if (!value) {
                loadDisposable.clear()
            }
        }
    /**
     * Set by showBanner. The next startLoad consumes it to request a fresh impression id, so an
     * unshown banner's id is reused by the next cycle.
     */
    private var wasImpressed: Boolean = false

    /**
     * Non-null only while a DalvaVel auction started by loadDalvaVel has not finished, been
     * interrupted or been dropped by interrupt.
     */
    private var dalvaVelAuction: Auction<Banner>? = null

    private val loadDisposable = CompositeDisposable()
    /**
     * A PublishSubject, so subscribers see only events sent after they subscribe: one at each step
     * start, one for each Mediator attempt, and a final one with no provider.
     */
    private val loadStateSubject = PublishSubject.create<AdControllerLoadStateInfo>()
    val loadStateInfo: Observable<AdControllerLoadStateInfo> = loadStateSubject
    private val controllerAttemptTracker = ControllerAttemptTracker(AdType.BANNER, calendar, BannerLog)

    /**
     * Refused while a cycle runs or while any banner is held, shown or not. A held banner must be
     * hidden before a new cycle can start.
     */
    fun startLoad() {
        if (isLoading) {
            BannerLog.i("$tag Load attempt failed: already loading.")
            return
        }
        if (isShowing()) {
            BannerLog.i("$tag Load attempt failed: already showing")
            return
        }
        if (banner != null) {
            BannerLog.i("$tag Load attempt failed: already loaded")
            return
        }

        // Set before the chain starts, because every step returns early when this is false.
        isLoading = true

        if (wasImpressed) {
            wasImpressed = false
            impressionIdHolder.updateId()
        }
        BannerLog.i("$tag Load cycle started ${impressionIdHolder.id}")
        logger.logRequest(impressionIdHolder.id)
        controllerAttemptTracker.onLoadCycleStart(impressionIdHolder.id)
        loadPreBid()
    }

    private fun loadPreBid() {
        // Each step starts with this guard, so a cycle ended by interrupt stops the chain at the
        // next step.
        if (!isLoading) return
        BannerLog.i("$tag Load PreBid block")
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id, AdProvider.PREBID))
        controllerAttemptTracker.onAdProviderStart(AdProvider.PREBID)

        // On this path no bid is requested; onPreBidFinished records the issue and the chain moves
        // on to the Mediator step without a bid.
        if (!mediatorManager.isReady) {
            BannerLog.i("$tag Mediator disabled or not ready")
            onPreBidFinished(issue = "Mediator not initialized.")
            return
        }

        preBidManager.loadBid(impressionIdHolder.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is BidManagerResult.Success -> {
                        BannerLog.i("$tag PreBid finished with $result")
                        onPreBidFinished(result.bid)
                    }
                    is BidManagerResult.Fail -> {
                        BannerLog.i("$tag PreBid finished without bid")
                        onPreBidFinished(issue = result.error)
                    }
                }
            }, { error ->
                BannerLog.e("$tag PreBid finished with exception", error)
                onPreBidFinished(exception = error)
            })
            .also { loadDisposable.add(it) }
    }

    /**
     * All three arguments default to null, so each outcome fills only its own field. A missing bid
     * is passed on as null, and the Mediator then loads without one.
     */
    private fun onPreBidFinished(bid: Bid? = null, issue: String? = null, exception: Throwable? = null) {
        // Disposes the PreBid subscription before the next step adds its own.
        loadDisposable.clear()
        controllerAttemptTracker.onAdProviderFinish(AdProvider.PREBID, bid?.network, bid?.toCpm(), issue, exception)
        loadMediator(bid)
    }

    @Suppress("MoveLambdaOutsideParentheses")
    private fun loadMediator(bid: Bid?) {
        if (!isLoading) return
        BannerLog.i("$tag Load Mediator block with bid $bid")
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id, AdProvider.MEDIATOR))
        controllerAttemptTracker.onAdProviderStart(AdProvider.MEDIATOR)

        if (!mediatorManager.isReady) {
            BannerLog.i("$tag Mediator disabled or not ready")
            onMediatorFinished(issue = "Not initialized.")
            return
        }

        // Forwards each waterfall AttemptStart as a load-state event with its network and creative
        // id. It stays active until onMediatorFinished clears loadDisposable.
        mediatorManager.waterfallStepObservable
            .filter { it is WaterfallStep.AttemptStart }
            .map { it as WaterfallStep.AttemptStart }
            .subscribe { attemptStart ->
                loadStateSubject.onNext(
                    AdControllerLoadStateInfoImpl(
                        AdType.BANNER,
                        impressionIdHolder.id.id,
                        AdProvider.MEDIATOR,
                        attemptStart.response.getAdNetwork(),
                        attemptStart.response.getEasyCreativeId()
                    )
                )
            }
            .also { loadDisposable.add(it) }

        // placement is read here, at request time.
        mediatorManager.load(impressionIdHolder.id, BannerMediatorParams(bid, placement))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                BannerLog.i("$tag Mediator finished with $result")
                when (result) {
                    is BannerMediatorResult.Loaded -> onMediatorFinished(result.banner)
                    is BannerMediatorResult.Error -> onMediatorFinished(issue = result.error)
                }
            }, { error ->
                BannerLog.e("$tag Mediator finished with exception", error)
                onMediatorFinished(exception = error)
            })
            .also { loadDisposable.add(it) }
    }

    /**
     * Also reached without a request when the manager is not ready; banner is then null and the
     * chain goes on to DalvaVel with no price floor.
     */
    private fun onMediatorFinished(
        banner: Banner? = null, issue: String? = null,
        exception: Throwable? = null
    ) {
        loadDisposable.clear()
        controllerAttemptTracker.onAdProviderFinish(
            AdProvider.MEDIATOR,
            banner?.impressionData?.network,
            banner?.impressionData?.toCpm(),
            issue,
            exception
        )

        if (banner != null) {
            // onBannerLoaded is still called even if updateBanner skipped the banner because
            // another one is on screen.
            updateBanner(banner)
            callback.onBannerLoaded(banner.impressionData)
        }

        // This can signal readiness before DalvaVel runs, when the config does not require waiting
        // for it.
        if (isReadyToShow()) {
            callback.onReadyToShow()
        }

        // The Mediator banner's revenue becomes the DalvaVel price floor. It is null when the
        // Mediator loaded nothing.
        val price = banner?.impressionData?.revenue
        loadDalvaVel(price)
    }

    private fun loadDalvaVel(price: Double?) {
        if (!isLoading) return
        BannerLog.i("$tag Load DalvaVel block with priceFloor: $price")
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id, AdProvider.DALVAVEL))
        controllerAttemptTracker.onAdProviderStart(AdProvider.DALVAVEL)

        if (!dalvaVelManager.isReady) {
            BannerLog.i("$tag DalvaVel disabled or not ready")
            onDalvaVelFinished(issue = "Provider not initialized.")
            return
        }

        // The auction is stored before start(), so isReadyToShow and interrupt can inspect or stop
        // it while it runs.
        dalvaVelManager.load(impressionIdHolder.id, placement, price)
            .also { auction ->
                dalvaVelAuction = auction
                auction.start()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        BannerLog.i("$tag DalvaVel finished with $result")
                        when (result) {
                            is AuctionResult.Success -> onDalvaVelFinished(result.ad)
                            is AuctionResult.Fail -> onDalvaVelFinished(issue = result.error)
                        }
                    }, { error ->
                        BannerLog.e("$tag DalvaVel finished with exception", error)
                        onDalvaVelFinished(exception = error)
                    })
                    .also { loadDisposable.add(it) }
            }
    }

    private fun onDalvaVelFinished(
        banner: Banner? = null, issue: String? = null,
        exception: Throwable? = null
    ) {
        // Cleared first, so isReadyToShow and interrupt no longer treat this auction as running.
        dalvaVelAuction = null
        loadDisposable.clear()
        controllerAttemptTracker.onAdProviderFinish(
            AdProvider.DALVAVEL,
            banner?.impressionData?.network,
            banner?.impressionData?.toCpm(),
            issue,
            exception
        )

        if (banner != null) {
            // A DalvaVel ad replaces and destroys the Mediator banner held from the same cycle.
            updateBanner(banner)
            callback.onBannerLoaded(banner.impressionData)
        }

        finishLoadCycle()
    }

    /**
     * The guard makes a second call a no-op, for example an auction result that arrives after
     * interrupt has already ended the cycle.
     */
    private fun finishLoadCycle() {
        if (!isLoading) return
        BannerLog.i("$tag Load cycle finished ${impressionIdHolder.id}")
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.BANNER, impressionIdHolder.id.id))
        val controllerAttemptData = controllerAttemptTracker.onLoadCycleFinish()
        if (controllerAttemptData == null) {
            BannerLog.w("Can't log controller attempt: no data found")
        } else {
            logger.logControllerAttempt(controllerAttemptData)
        }

        // Set only after the attempt is logged. The setter clears loadDisposable, so any step
        // still subscribed is disposed.
        isLoading = false

        if (banner != null) {
            // The double-bang is needed because banner is a mutable property and cannot be
            // smart-cast. The null check just above keeps it from throwing.
            logger.logRequestSuccess(banner!!.impressionData)
            // onReadyToShow may already have fired from onMediatorFinished in this cycle, so
            // listeners can receive it twice.
            callback.onReadyToShow()
            callback.onAdCycleSuccess()
        } else {
            logger.logRequestFailed(impressionIdHolder.id)
            callback.onAdCycleError()
        }
    }

    /**
     * Returns false without side effects when nothing can be shown. Otherwise it returns the
     * result of Banner.show, or false if no banner remains after the interrupt.
     */
    fun showBanner(): Boolean {
        if (!isReadyToShow()) {
            BannerLog.v("$tag Show skipped: either loading or already showing")
            return false
        }
        BannerLog.i("$tag Show")
        // Stops a running DalvaVel, adopting its loaded ad if it has one, before the banner is
        // shown.
        interrupt(false)
        // Set before show() returns, so even a failed show makes the next cycle request a new
        // impression id.
        wasImpressed = true
        return banner?.show() == true
    }

    fun hideBanner() {
        if (banner != null) {
            BannerLog.i("$tag Hide")
            // Destroys and clears the banner, which lets the next startLoad pass its
            // already-loaded guard.
            updateBanner(null)
        } else {
            BannerLog.v("$tag Hide skipped, banner not showing")
        }
    }

    /**
     * With force, the DalvaVel winner is destroyed and the cycle is reported before the current
     * banner is hidden. Success or error therefore reflects whether a banner existed at that
     * moment.
     */
    fun interrupt(force: Boolean) {
        // Does nothing outside a cycle, so showBanner's call here has no effect once loading has
        // finished.
        if (!isLoading) return
        if (force) {
            BannerLog.i("$tag Load cycle interrupted")
            (dalvaVelAuction?.interrupt() as? AuctionResult.Success<Banner>)
                ?.ad
                ?.destroy()
            dalvaVelAuction = null
            // finishLoadCycle sets isLoading to false, which disposes the auction subscription, so
            // onDalvaVelFinished is not called afterwards.
            finishLoadCycle()
            // The banner is hidden after the cycle has been reported, so the success or failure
            // result still counts a banner that is about to be dropped.
            hideBanner()
        } else {
            // Without force, a finished DalvaVel ad replaces the current banner, since nothing is
            // showing yet. The cycle ends only when a banner is available; otherwise the auction
            // keeps running and still reports through onDalvaVelFinished.
            if (dalvaVelAuction?.hasLoadedAd() == true || banner != null) {
                BannerLog.v("$tag DalvaVel auction interrupted")
                val result = dalvaVelAuction?.interrupt()
                if ((result is AuctionResult.Success)) {
                    // updateBanner destroys the Mediator banner before it adopts the auction's ad.
                    updateBanner(result.ad)
                }
            }
            // The reference is dropped in every case, so later readiness checks rely only on
            // banner.
            dalvaVelAuction = null

            if (banner != null) {
                BannerLog.i("$tag Load cycle interrupted")
                // Without a banner the cycle stays open, and it ends when the auction's own result
                // reaches onDalvaVelFinished.
                finishLoadCycle()
            }
        }
    }
}
