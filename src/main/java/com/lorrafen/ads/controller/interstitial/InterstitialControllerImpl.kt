/*
 * Manages one interstitial ad slot. It loads an ad in a three-stage cycle and shows it on request
 * when the show gates pass. Each cycle runs pre-bid, then the mediator, then a post-bid auction in
 * that order. The pre-bid result becomes the mediator's params, and the mediator ad's revenue
 * becomes the auction's price floor. Toggle changes, returning to the foreground, regaining the
 * network and mediator init each restart the cycle, and a failed cycle schedules a retry from
 * retryTimeout. The held ad, isLoading, loadCycleState and the running auction are shared between
 * the load stages, the ad-state subscription and showInterstitial, and they are all changed on the
 * main thread.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfoImpl
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptTracker
import com.lorrafen.ads.controller.analytics.attempt.toCpm
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.interstitial.di.InterstitialControllerDi
import com.lorrafen.ads.controller.interstitial.log.InterstitialLog
import com.lorrafen.ads.mediator.interstitial.InterstitialMediatorResult
import com.lorrafen.ads.networks.mopub.adNetwork
import com.lorrafen.ads.networks.mopub.easyCreativeId
import com.lorrafen.ads.dalvavel.auction.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionResult
import com.lorrafen.ads.utils.isMainThread
import com.lorrafen.ads.asActiveClientActivityObservable
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.waterfall.WaterfallStep

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
internal class InterstitialControllerImpl(
    di: InterstitialControllerDi
) : InterstitialControllerExt {

    private val toggle = di.toggle
    private val impressionIdHolder = di.impressionIdHolder
    private val retryTimeout = di.retryTimeout
    private val preBidManager = di.preBidManager
    private val mediatorManager = di.mediatorManager
    private val dalvaVelManager = di.dalvaVelManager
    private val logger = di.logger
    private val calendar = di.calendar
    private val adStats = di.adStats
    private val callback = di.callback
    private val connectionManager = di.connectionManager
    private val applicationTracker = di.applicationTracker
    private val activityTracker = di.activityTracker
    private val settings = di.settings
    private val gameDataController = di.gameDataController

    /**
     * The post-bid auction of the running cycle. It is kept so interruptLoadCycle can stop it or
     * take its loaded ad, and it is null outside the post-bid stage.
     */
    private var dalvaVelAuction: Auction<Interstitial>? = null

    /**
     * The pending retry timer from scheduleCache. startLoadCycle and a move to the background
     * dispose it.
     */
    private var cacheDisposable: Disposable? = null

    private var adStateDisposable: Disposable? = null

    /**
     * The stage the current cycle is in, or the reason the last start was refused.
     * showInterstitial returns it as the fail code, and finishLoadCycle resets it to "idle".
     */
    @Volatile
    private var loadCycleState: String = "idle"

    /**
     * Holds the subscriptions of the stage in flight. Each stage's finish handler clears it, and
     * so does setting isLoading to false, so a late result from an abandoned stage is dropped.
     */
    private val loadDisposable = CompositeDisposable()
    private val loadStateSubject = PublishSubject.create<AdControllerLoadStateInfo>()
    override val loadStateInfo: Observable<AdControllerLoadStateInfo> = loadStateSubject

    private val showingAdInfoSubject = PublishSubject.create<Option<ImpressionData>>()
    override val showingAdInfo: Observable<Option<ImpressionData>> = showingAdInfoSubject

    /**
     * Assigning an equal config does nothing. Otherwise the new values are pushed into the toggle,
     * the retry strategy and both bid managers, so they take effect from the next request.
     */
    override var config: InterstitialConfig = di.initialConfig
        set(value) {
            if (field == value) return

            InterstitialLog.i("New config received: $value")
            field = value
            toggle.isServerEnabled = value.isEnabled
            retryTimeout.setStrategy(value.retryStrategy)
            preBidManager.config = value.preBidConfig
            dalvaVelManager.config = value.dalvaVelConfig
        }

    private val revenueSubject = PublishSubject.create<Double>()
    override val revenueObservable: Observable<Double> = revenueSubject

    private var interstitial: Interstitial? = null
        set(value) {
            // Assigning a new ad always destroys the one it replaces, including when a post-bid
            // winner replaces the mediator ad, so nothing else may keep using the old reference.
            // A replaced ad's states are dropped; a cleared ad's DESTROYED still comes through.
            if (value != null) adStateDisposable?.dispose()
            field?.destroy()
            field = value

            value ?: return

            // States are handled on the main thread, where the load stages also run, so clearing
            // the ad here cannot race a stage that assigns one.
            adStateDisposable = value.observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { newState ->
                    when (newState) {
                        // For state 3 the ad's revenue is published on revenueObservable before
                        // the state is forwarded.
                        3 -> {
                            revenueSubject.onNext(value.impressionData.revenue)
                            callback.setState(newState)
                        }
                        // States 1, 4 and 6 release the ad and start a new cycle. startLoadCycle
                        // only proceeds while no ad is held, so the clear must come first.
                        1,
                        4,
                        6 -> {
                            // Because the value is null, the setter destroys this ad but keeps its
                            // subscription, so later states of this same ad still arrive here.
                            interstitial = null
                            callback.setState(newState)
                            startLoadCycle()
                        }
                        // State 7 is forwarded only when no ad is held, which is the case after a
                        // clear. It is swallowed while this same ad is still assigned.
                        7 -> {
                            if (interstitial == null) {
                                callback.setState(newState)
                            }
                        }
                        else -> {
                            callback.setState(newState)
                        }
                    }
                }
        }

    /**
     * Set to true by startLoadCycle and back to false only by finishLoadCycle. Each stage checks
     * it first, so a cycle that has been finished or interrupted cannot continue.
     */
    @Volatile
    private var isLoading: Boolean = false
        set(value) {
            if (value == false) {
                loadDisposable.clear()
            }
            field = value
        }

    /**
     * Records the start and finish of each provider within a cycle. onAdProviderStart and
     * onAdProviderFinish are called in pairs, once per provider, and onLoadCycleFinish returns the
     * collected cycle data.
     */
    private val controllerAttemptTracker = ControllerAttemptTracker(
        AdType.INTERSTITIAL,
        calendar,
        InterstitialLog
    )

    /**
     * These subscriptions are never disposed, so they last as long as this controller.
     */
    init {
        toggle.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isEnabled ->
                if (isEnabled) {
                    startLoadCycle()
                } else {
                    // A forced interrupt ends the cycle right away and destroys any ad the auction
                    // holds. The held ad is then dropped as well unless it is on screen at that
                    // moment.
                    interruptLoadCycle(true)

                    if (interstitial?.isShowing == false) {
                        interstitial = null
                    }
                }
            }

        // Going to the background only cancels the retry timer. A cycle that is already running
        // continues.
        applicationTracker.asObservable(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    ApplicationState.FOREGROUND -> startLoadCycle()
                    ApplicationState.BACKGROUND -> cancelCache()
                    else -> Unit
                }
            }

        // skip(1) drops the first emission, so only later changes that report the network as
        // available start a cycle.
        connectionManager.isNetworkAvailableObservable
            .skip(1)
            .filter { isNetworkAvailable -> isNetworkAvailable }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        mediatorManager.initCompletable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        // Each callback event equal to 5 publishes None on showingAdInfo. This subscription does
        // not move to the main thread.
        callback.observable
            .filter { event -> event == 5 }
            .subscribe { showingAdInfoSubject.onNext(None) }
    }

    /**
     * Returns data only while the held ad reports that it is showing. A loaded but unshown ad
     * gives null.
     */
    override val currentlyShowingAdData: ImpressionData?
        get() {
            val currentAd = interstitial ?: return null
            return if (currentAd.isShowing) currentAd.impressionData else null
        }

    override fun enableInterstitial() { toggle.isClientEnabled = true }

    override fun disableInterstitial() { toggle.isClientEnabled = false }

    override fun isInterstitialEnabled(): Observable<Boolean> = toggle.stateObservable

    override fun asInterstitialObservable(): Observable<Int> = callback.observable

    /**
     * Returns true only when a held ad was actually shown. The gates before logNeeded return false
     * without logging a fail code. Every fail after logNeeded is logged through logNeededFailed
     * with a code such as "level_attempt", "showing" or the current loadCycleState.
     */
    override fun showInterstitial(placement: String): Boolean {
        InterstitialLog.i("Show attempt")

        // Check server toggle
        if (!toggle.isServerEnabled) {
            InterstitialLog.i("Show attempt failed: disabled on server.")
            return false
        }

        // Check local toggle
        if (!toggle.isClientEnabled) {
            InterstitialLog.i("Show attempt failed: disabled locally.")
            return false
        }

        // Check connection
        if (!config.showWithoutConnection && !connectionManager.isNetworkAvailable) {
            InterstitialLog.i("Show attempt failed: network is not available")
            return false
        }

        // Check last interstitial close time limit
        if (calendar.nowTimestamp() - adStats.lastInterstitialCloseTime < config.delay) {
            InterstitialLog.i("Show attempt failed: limited by interstitial.")
            logger.logLimited(placement, "inter_time", config.delay)
            return false
        }

        // Check last rewarded close time limit
        if (calendar.nowTimestamp() - adStats.lastRewardedCloseTime < config.rewardedDelay) {
            InterstitialLog.i("Show attempt failed: limited by rewarded.")
            logger.logLimited(placement, "rewarded_time", config.rewardedDelay)
            return false
        }

        // From here on, a show that is refused is logged through logNeededFailed.
        logger.logNeeded(placement)

        // This is read before the checks, and the null case fails with "background". The show
        // branches below therefore always pass a non-null activity.
        val activity = activityTracker.resumedActivity

        // The show itself always runs on the main thread
        val failCode = when {
            isBlockedByLevelAttempt(placement) -> {
                InterstitialLog.i("Show attempt failed: blocked by level attempt")
                "level_attempt"
            }

            !config.hasPlacement(placement) -> {
                InterstitialLog.i("Show attempt failed: placement $placement disabled.")
                "placement_disabled"
            }

            activity == null -> {
                InterstitialLog.i("Show attempt failed: no resumed activity.")
                "background"
            }

            interstitial?.isShowing == true -> {
                InterstitialLog.w("Show attempt failed: already showing.")
                "showing"
            }

            isMainThread() -> {
                // With the post-bid wait enabled, a running cycle blocks the show. The fail code
                // is "wait_dalvavel" if a mediator ad is already held, otherwise the current load
                // stage.
                if (isLoading && config.shouldWaitDalvaVel) {
                    InterstitialLog.i("Show attempt failed: load in progress")
                    if (interstitial != null) {
                        "wait_dalvavel"
                    } else {
                        loadCycleState
                    }
                } else {
                    // A show that is allowed first interrupts a running cycle without forcing it.
                    // If the auction already has a loaded ad, that ad replaces the mediator ad, so
                    // the best ad found so far is shown.
                    interruptLoadCycle(false)

                    val loadedAd = interstitial

                    when {
                        loadedAd?.show(placement, activity) == true -> {
                            settings.wasInterstitialShown.set(true)
                            impressionIdHolder.updateId()
                            showingAdInfoSubject.onNext(Some(loadedAd.impressionData))
                            "success"
                        }

                        else -> {
                            InterstitialLog.i("Show attempt failed: not cached.")
                            // If no ad is held, the fail code tells where the cycle is, for
                            // example "loading_mediator" or "no_connection". "no_fill" is used
                            // only once the last cycle has ended.
                            if (loadCycleState != "idle") loadCycleState else "no_fill"
                        }
                    }
                }
            }
            else -> {
                // This branch has the same logic as the main-thread branch, but it runs on the
                // main thread and the calling thread blocks in blockingGet until it finishes. Any
                // error in it becomes "no_fill".
                Single.fromCallable {
                    when {
                        isLoading && config.shouldWaitDalvaVel -> {
                            InterstitialLog.i("Show attempt failed: load in progress")
                            if (interstitial != null) {
                                "wait_dalvavel"
                            } else {
                                loadCycleState
                            }
                        }
                        else -> {
                            interruptLoadCycle(false)

                            val loadedAd = interstitial

                            when {
                                loadedAd?.show(placement, activity) == true -> {
                                    settings.wasInterstitialShown.set(true)
                                    impressionIdHolder.updateId()
                                    showingAdInfoSubject.onNext(Some(loadedAd.impressionData))
                                    "success"
                                }

                                else -> {
                                    InterstitialLog.i("Show attempt failed: not cached.")
                                    if (loadCycleState != "idle") loadCycleState
                                    else "no_fill"
                                }
                            }
                        }
                    }
                }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem("no_fill")
                    .blockingGet()
            }
        }

        return if (failCode == "success") {
            true
        } else {
            logger.logNeededFailed(placement, failCode)
            false
        }
    }

    /**
     * Checks only that an ad is held and the placement is enabled. Toggles, connection and time
     * limits are not considered here.
     */
    override fun isInterstitialCached(placement: String): Boolean =
        interstitial != null && config.hasPlacement(placement)

    /**
     * Holds back the first interstitial until the player reaches a configured level attempt.
     * Example with a limit of 3 and firstPlacements ["level_end"]: attempt 2 blocks every
     * placement, attempt 3 allows only "level_end", and attempt 4 allows any placement.
     */
    private fun isBlockedByLevelAttempt(
        placement: String
    ): Boolean {
        val levelAttemptLimit = config.gameDataConfig.levelAttempt
        // A limit of 0 turns this gate off.
        if (levelAttemptLimit == 0) return false

        val wasInersititalShown = settings.wasInterstitialShown.get()
        // The flag is set on the first successful show, and after that this gate never blocks
        // again.
        if (wasInersititalShown) return false

        val clientLevelAttempt = gameDataController.levelAttempt
        val configLevelAttempt = config.gameDataConfig.levelAttempt
        val firstPlacements = config.gameDataConfig.firstPlacements

        // The branches for equal attempts are checked in order, so an empty firstPlacements blocks
        // all placements at the limit before the contains check is reached.
        return when {
            clientLevelAttempt < configLevelAttempt -> {
                InterstitialLog.v(
                    "Show attempt failed: first show not passed, limit not reached, " +
                        "clientLevelAttempt=$clientLevelAttempt, configLevelAttempt=$configLevelAttempt"
                )
                true
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.isEmpty() -> {
                InterstitialLog.v(
                    "Show attempt failed: first show not passed, limit reached, but firstPlacements is empty, " +
                        "placement=$placement"
                )
                true
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.contains(placement) -> {
                false
            }
            clientLevelAttempt == configLevelAttempt && !firstPlacements.contains(placement) -> {
                InterstitialLog.v(
                    "Show attempt failed: first show not passed, limit reached, but placement is not first, " +
                        "placement=$placement, " +
                        "firstPlacements=$firstPlacements"
                )
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The timeout comes from retryTimeout, which finishLoadCycle resets after a success. The
     * timer's delay is in milliseconds.
     */
    private fun scheduleCache() {
        val timeout = retryTimeout.getNextTimeout()
        InterstitialLog.v("Schedule cache in: $timeout")
        cacheDisposable = Completable.timer(timeout, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }
    }

    private fun cancelCache() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }

    private fun startLoadCycle() {
        InterstitialLog.v("Load attempt")

        // Any pending retry is cancelled first, so a retry never fires on top of a cycle that was
        // started by another trigger.
        cancelCache()

        // Check server toggle
        if (!toggle.isServerEnabled) {
            InterstitialLog.i("Load attempt failed: disabled on server.")
            return
        }
        // Check local toggle
        if (!toggle.isClientEnabled) {
            InterstitialLog.i("Load attempt failed: disabled locally.")
            return
        }
        // Check app state
        if (!applicationTracker.isInForeground) {
            InterstitialLog.i("Load attempt failed: app in background.")
            // Only the background, mediator and connection gates record a reason in
            // loadCycleState. The toggle gates and the already-loading or already-loaded gates
            // leave it unchanged.
            loadCycleState = "background"
            return
        }
        // Check is mediator initialized
        if (!mediatorManager.isInitialized) {
            InterstitialLog.i("Load attempt failed: mediator not initialized.")
            loadCycleState = "mediator_not_initialized"
            return
        }
        // Check connection
        if (!connectionManager.isNetworkAvailable) {
            InterstitialLog.i("Load attempt failed: no connection.")
            loadCycleState = "no_connection"
            return
        }
        // Check if already loading
        if (isLoading) {
            InterstitialLog.i("Load attempt failed: already loading.")
            return
        }
        // Check if already loaded
        if (interstitial != null) {
            InterstitialLog.i("Load attempt failed: already loaded.")
            return
        }

        // isLoading is set before any hop to the main thread, so another call made meanwhile stops
        // at the already-loading gate.
        isLoading = true
        InterstitialLog.i("Load cycle started: ${impressionIdHolder.id}")
        logger.logRequest(impressionIdHolder.id)

        controllerAttemptTracker.onLoadCycleStart(impressionIdHolder.id)

        // A call made off the main thread hops there first. The steps themselves always run on
        // the main thread.
        if (isMainThread()) {
            loadPreBid()
        } else {
            Completable.fromAction { loadPreBid() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun loadPreBid() {
        // The guard is needed because a hop from another thread can run after a forced interrupt
        // has already finished the cycle.
        if (!isLoading) return
        InterstitialLog.v("Load PreBid block")

        loadCycleState = "loading_prebid"
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.INTERSTITIAL,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.PREBID
            )
        )
        // The start is recorded before the readiness check, so the not-ready path still has a
        // start for onPreBidFinished's finish to pair with.
        controllerAttemptTracker.onAdProviderStart(AdProvider.PREBID)
        // If the mediator is not ready, no bid is requested and the cycle moves on to the mediator
        // stage with no bid.
        if (!mediatorManager.isReady) {
            InterstitialLog.i("Mediator disabled or not ready")
            onPreBidFinished(issue = "Mediator disabled or not ready")
            return
        }

        // Only Success and Fail results move the cycle on, and an error is handled as a finish
        // with an exception.
        val disposable = preBidManager.loadBid(impressionIdHolder.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result is BidManagerResult.Success) {
                    InterstitialLog.i("PreBid finished with $result")
                    onPreBidFinished(bid = result.bid)
                } else if (result is BidManagerResult.Fail) {
                    InterstitialLog.i("PreBid finished without bid: ${result.error}")
                    onPreBidFinished(issue = result.error)
                }
            }, { exception ->
                InterstitialLog.e("PreBid finished with exception", exception)
                onPreBidFinished(exception = exception)
            })

        loadDisposable.add(disposable)
    }

    private fun onPreBidFinished(bid: Bid? = null, issue: String? = null, exception: Throwable? = null) {
        // Clearing here disposes the pre-bid subscription before the next stage adds its own.
        loadDisposable.clear()

        controllerAttemptTracker.onAdProviderFinish(
            providerName = AdProvider.PREBID,
            adNetwork = bid?.network,
            cpm = bid?.toCpm(),
            issue = issue,
            exception = exception
        )
        loadMediator(bid)
    }

    /**
     * The bid, which may be null, is passed to the mediator as its params.
     */
    private fun loadMediator(bid: Bid? = null) {
        if (!isLoading) return
        InterstitialLog.v("Load Mediator block with bid: $bid")

        loadCycleState = "loading_mediator"
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.INTERSTITIAL,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.MEDIATOR
            )
        )

        // The start is recorded here for the not-ready path. Otherwise it is recorded inside
        // flatMap, once an active activity is available.
        if (!mediatorManager.isReady) {
            controllerAttemptTracker.onAdProviderStart(AdProvider.MEDIATOR)
            InterstitialLog.i("Mediator disabled or not ready")
            onMediatorFinished(issue = "Mediator disabled or not ready")
            return
        }

        // Each waterfall attempt start is republished as a load-state update carrying that
        // attempt's network and creative id. The subscription lasts until the mediator stage's
        // loadDisposable is cleared.
        val waterfallStepDisposable = mediatorManager.waterfallStepObservable
            .filter { it is WaterfallStep.AttemptStart }
            .map { it as WaterfallStep.AttemptStart }
            .subscribe { attemptStart ->
                loadStateSubject.onNext(
                    AdControllerLoadStateInfoImpl(
                        type = AdType.INTERSTITIAL,
                        impressionId = impressionIdHolder.id.id,
                        provider = AdProvider.MEDIATOR,
                        network = attemptStart.response.adNetwork,
                        creativeId = attemptStart.response.easyCreativeId
                    )
                )
            }

        loadDisposable.add(waterfallStepDisposable)

        // firstOrError waits for the first active client activity, so the request is made only
        // once one exists.
        val disposable = activityTracker.asActiveClientActivityObservable()
            .firstOrError()
            .flatMap { activity ->
                controllerAttemptTracker.onAdProviderStart(AdProvider.MEDIATOR)
                mediatorManager.load(
                    activity = activity,
                    impressionId = impressionIdHolder.id,
                    params = bid
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                InterstitialLog.i("Mediator finished with $result")

                if (result is InterstitialMediatorResult.Success) {
                    // The ad is held from this point, so a non-forced interrupt, such as one from
                    // a show, can finish the cycle with it before the auction ends.
                    interstitial = result.interstitial
                    onMediatorFinished(interstitial = this.interstitial)
                } else if (result is InterstitialMediatorResult.Fail) {
                    onMediatorFinished(issue = result.error)
                }
            }, { exception ->
                InterstitialLog.e("Mediator finished with exception", exception)
                onMediatorFinished(exception = exception)
            })

        loadDisposable.add(disposable)
    }

    private fun onMediatorFinished(interstitial: Interstitial? = null, issue: String? = null, exception: Throwable? = null) {
        loadDisposable.clear()

        controllerAttemptTracker.onAdProviderFinish(
            providerName = AdProvider.MEDIATOR,
            adNetwork = interstitial?.impressionData?.network,
            cpm = interstitial?.impressionData?.toCpm(),
            issue = issue,
            exception = exception
        )

        // The mediator ad's revenue becomes the auction floor. For example, revenue 0.002 gives
        // priceFloor 0.002, and no mediator ad gives a null floor.
        val priceFloor = interstitial?.impressionData?.revenue
        loadDalvaVel(priceFloor)
    }

    private fun loadDalvaVel(priceFloor: Double? = null) {
        if (!isLoading) return
        InterstitialLog.v("Load DalvaVel block with priceFloor: $priceFloor")

        loadCycleState = "loading_dalvavel"
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.INTERSTITIAL,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.DALVAVEL
            )
        )

        // A disabled provider still records a start and a finish, so the cycle ends with the
        // mediator ad if one is held.
        if (!dalvaVelManager.isReady) {
            InterstitialLog.i("DalvaVel disabled")
            controllerAttemptTracker.onAdProviderStart(AdProvider.DALVAVEL)
            onDalvaVelFinished(issue = "Provider disabled.")
            return
        }

        val disposable = activityTracker.asActiveClientActivityObservable()
            .firstOrError()
            .flatMap { activity ->
                controllerAttemptTracker.onAdProviderStart(AdProvider.DALVAVEL)
                // The auction is stored before it starts so interruptLoadCycle can reach it while
                // it runs.
                dalvaVelAuction = dalvaVelManager.load(
                    activity = activity,
                    impressionId = impressionIdHolder.id,
                    price = priceFloor
                )

                dalvaVelAuction!!.start()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                InterstitialLog.i("DalvaVel finished with: $result")
                if (result is AuctionResult.Success) {
                    // The setter destroys the mediator ad that this winner replaces.
                    interstitial = result.ad
                    onDalvaVelFinished(interstitial = this.interstitial)
                } else if (result is AuctionResult.Fail) {
                    // On a fail, the mediator ad, if any, stays held and becomes the result of the
                    // cycle.
                    onDalvaVelFinished(issue = result.error)
                }
            }, { exception ->
                InterstitialLog.e("DalvaVel finished with exception", exception)
                onDalvaVelFinished(exception = exception)
            })

        loadDisposable.add(disposable)
    }

    /**
     * Clearing the auction reference first stops a later interrupt from acting on an auction that
     * has finished.
     */
    private fun onDalvaVelFinished(interstitial: Interstitial? = null, issue: String? = null, exception: Throwable? = null) {
        dalvaVelAuction = null
        loadDisposable.clear()

        controllerAttemptTracker.onAdProviderFinish(
            providerName = AdProvider.DALVAVEL,
            adNetwork = interstitial?.impressionData?.network,
            cpm = interstitial?.impressionData?.toCpm(),
            issue = issue,
            exception = exception
        )

        finishLoadCycle()
    }

    /**
     * Ends the cycle whichever path reached it: a normal post-bid finish, a forced interrupt or a
     * non-forced interrupt with an ad held.
     */
    private fun finishLoadCycle() {
        // The guard makes a second finish for the same cycle do nothing.
        if (!isLoading) return
        InterstitialLog.i("Load cycle finished: ${impressionIdHolder.id}")

        loadCycleState = "idle"
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.INTERSTITIAL,
                impressionId = impressionIdHolder.id.id,
                provider = null
            )
        )

        // The cycle data is read before isLoading is reset. A null result is only logged as a
        // warning.
        val cycleData = controllerAttemptTracker.onLoadCycleFinish()
        if (cycleData == null) {
            InterstitialLog.w("Can't log controller attempt: no data found")
        } else {
            logger.logControllerAttempt(cycleData)
        }

        // Setting this to false also clears loadDisposable, which cancels the stage still in
        // flight when the cycle was interrupted.
        isLoading = false

        // Log result
        interstitial?.let {
            // Success
            logger.logRequestSuccess(it.impressionData)
            // A cycle that ends holding an ad resets the retry backoff, and one without an ad
            // schedules a retry with retryTimeout's next delay.
            retryTimeout.reset()
        } ?: run {
            // Fail
            logger.logRequestFailed(impressionIdHolder.id)
            scheduleCache()
        }
    }

    /**
     * Does nothing unless a cycle is running. A non-forced interrupt does nothing if neither the
     * auction nor the controller holds an ad, and the cycle keeps running.
     */
    private fun interruptLoadCycle(force: Boolean) {
        if (!isLoading) return

        // A forced interrupt ends the cycle whatever stage it is in. An ad the auction returns is
        // destroyed rather than kept.
        if (force) {
            InterstitialLog.i("Load cycle interrupted: ${impressionIdHolder.id}")
            (dalvaVelAuction?.interrupt() as? AuctionResult.Success<Interstitial>)?.ad?.destroy()
            dalvaVelAuction = null
            finishLoadCycle()
            return
        }

        // The auction is stopped only if there is an ad to keep. Its ad, if it returns Success,
        // replaces the mediator ad, and the setter destroys the mediator ad.
        if (dalvaVelAuction?.hasLoadedAd() == true || interstitial != null) {
            InterstitialLog.v("DalvaVel auction interrupted")
            (dalvaVelAuction?.interrupt() as? AuctionResult.Success<Interstitial>)?.ad?.let {
                interstitial = it
            }
            dalvaVelAuction = null
        }

        // The cycle finishes as a success only when an ad is held after the step above.
        if (interstitial != null) {
            InterstitialLog.i("Load cycle interrupted: ${impressionIdHolder.id}")
            finishLoadCycle()
        }
    }
}
