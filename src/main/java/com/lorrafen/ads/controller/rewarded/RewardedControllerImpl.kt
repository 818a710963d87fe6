/*
 * Runs a rewarded-ad load cycle of three chained steps: a pre-bid request, then a mediator
 * waterfall that takes that bid, then a post-bid auction whose price floor is the mediator ad's
 * revenue. Each step returns early unless isLoading is set, publishes a load-state event, records
 * its start and finish with controllerAttemptTracker, and on finishing clears loadDisposable
 * before calling the next step. finishLoadCycle either resets the retry timeout when an ad is
 * cached or schedules a retry that calls startLoadCycle again. The toggle, app foreground,
 * regained network and mediator init also call startLoadCycle, which checks its gates before each
 * run. showRewardedVideo shows the cached ad, or else a promo from the LanviTec manager, and may
 * first cut the running cycle short.
 */
package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.asActiveClientActivityObservable
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.utils.ImpressionIdHolder
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.bid.BidManagerResult
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfoImpl
import com.lorrafen.ads.controller.analytics.attempt.toCpm
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptTracker
import com.lorrafen.ads.controller.rewarded.analytics.RewardedControllerLogger
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.rewarded.di.RewardedControllerDi
import com.lorrafen.ads.controller.rewarded.log.RewardedLog
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.ads.lanvitec.LanviTecRewardedManager
import com.lorrafen.ads.mediator.rewarded.RewardedMediatorManager
import com.lorrafen.ads.mediator.rewarded.RewardedMediatorResult
import com.lorrafen.ads.networks.mopub.getAdNetwork
import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.dalvavel.auction.Auction
import com.lorrafen.ads.dalvavel.auction.AuctionResult
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelManager
import com.lorrafen.ads.utils.isMainThread
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.waterfall.WaterfallStep
import com.lorrafen.web.ConnectionManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Takes every collaborator and the starting config from di once; the init block then wires the
 * triggers that drive load cycles.
 */
internal class RewardedControllerImpl(
    di: RewardedControllerDi
) : RewardedControllerExt, RewardedControllerSampleApi {

    private val toggle: AdControllerToggle = di.toggle
    private val impressionIdHolder: ImpressionIdHolder = di.impressionIdHolder
    private val retryTimeout: AdRetryTimeout = di.retryTimeout
    private val preBidManager: BidManager = di.preBidManager
    private val mediatorManager: RewardedMediatorManager = di.mediatorManager
    private val dalvaVelManager: RewardedDalvaVelManager = di.dalvaVelManager
    private val lanviTecRewardedManager: LanviTecRewardedManager = di.lanviTecRewardedManager
    private val logger: RewardedControllerLogger = di.logger
    private val callback: RewardedCallbackController = di.callback
    private val connectionManager: ConnectionManager = di.connectionManager
    private val applicationTracker: ApplicationTracker = di.applicationTracker
    private val activityTracker: ActivityTracker = di.activityTracker
    private val calendar: CalendarProvider = di.calendar

    /**
     * Holds the subscriptions of the running load step. Steps clear it on finish and
     * setLoading(false) clears it too, so a cancelled step's result is disposed before it can
     * reach the next step.
     */
    private val loadDisposable = CompositeDisposable()
    /**
     * Pending retry timer, or null when none is pending; cancelCache disposes it and sets it back
     * to null.
     */
    private var cacheDisposable: Disposable? = null
    /**
     * Subscription to the current rewarded ad's status stream; setRewarded disposes it only when a
     * new non-null ad replaces the old one.
     */
    private var adStateDisposable: Disposable? = null

    /**
     * Set in startLoadCycle and cleared only through setLoading(false) in finishLoadCycle. Every
     * step and finishLoadCycle return at once while it is false, and that is how an interrupted
     * chain stops.
     */
    @Volatile
    private var isLoading = false
    /**
     * The promo fallback. Both it and rewarded are only replaced through their setters, and the
     * setters destroy the previous ad first.
     */
    private var lanviTec: Rewarded? = null
    private var rewarded: Rewarded? = null

    /**
     * A PublishSubject replays nothing, so a subscriber only sees load-state events emitted after
     * it subscribes.
     */
    private val loadStateSubject: PublishSubject<AdControllerLoadStateInfo> =
        PublishSubject.create()
    override val loadStateInfo: Observable<AdControllerLoadStateInfo> = loadStateSubject

    private val showingAdInfoSubject: PublishSubject<Option<ImpressionData>> =
        PublishSubject.create()
    override val showingAdInfo: Observable<Option<ImpressionData>> = showingAdInfoSubject

    /**
     * The equality check means an unchanged config pushes nothing; a new one updates the server
     * flag, the retry strategy and both managers' configs.
     */
    override var config: RewardedConfig = di.initialConfig
        set(value) {
            if (field == value) return
            RewardedLog.i("New config received: $value")
            field = value

            toggle.isServerEnabled = value.isEnabled
            retryTimeout.setStrategy(value.retryStrategy)
            preBidManager.config = value.preBidConfig
            dalvaVelManager.config = value.dalvaVelConfig
        }

    /**
     * Emits the revenue of an ad's impression data each time that ad reports status 3.
     */
    private val revenueSubject: PublishSubject<Double> = PublishSubject.create()
    override val revenueObservable: Observable<Double> = revenueSubject

    private val controllerAttemptTracker =
        ControllerAttemptTracker(AdType.REWARDED, calendar, RewardedLog)

    /**
     * Set while an auction is being started and cleared when the auction step finishes or is
     * interrupted; interruptLoadCycle uses it to pull out an ad the auction has already won.
     */
    private var dalvaVelAuction: Auction<Rewarded>? = null

    /**
     * Starts at false and replays its latest value to new subscribers; setRewarded keeps it equal
     * to rewarded != null.
     */
    private val adLoadedSubject = BehaviorSubject.createDefault(false)
    override val adLoadedObservable: Observable<Boolean> = adLoadedSubject

    /**
     * These subscriptions are never disposed, so they live as long as the controller.
     */
    init {
        toggle.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled ->
                if (enabled) {
                    startLoadCycle()
                } else {
                    // A forced interrupt finishes the running cycle and destroys any ad the
                    // auction had won. After that, cached ads that are not on screen are dropped,
                    // while a showing ad is kept so its status events still reach callback.
                    interruptLoadCycle(true)

                    // A null ad gives null here, which is not false, so only a held ad that is not
                    // showing is cleared.
                    if (rewarded?.isShowing() == false) {
                        setRewarded(null)
                    }
                    if (lanviTec?.isShowing() == false) {
                        setLanviTec(null)
                    }
                }
            }

        applicationTracker.asObservable(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Going to the background only cancels a pending retry; a cycle already running is
                // not interrupted.
                when (it) {
                    ApplicationState.FOREGROUND -> startLoadCycle()
                    ApplicationState.BACKGROUND -> cancelCache()
                    else -> {
                    }
                }
            }

        // The first emitted value is skipped and only true values pass, so only a network that
        // comes back later starts a load.
        connectionManager.isNetworkAvailableObservable
            .skip(1)
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        mediatorManager.initCompletable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        // When callback emits 5, subscribers of showingAdInfo receive None.
        callback.observable
            .filter { it == 5 }
            .subscribe {
                showingAdInfoSubject.onNext(None)
            }
    }

    /**
     * Destroys the old promo before storing the new one. Statuses 1, 4 and 7 clear the promo
     * before callback hears them; status 8 is forwarded only once the promo is already cleared.
     */
    private fun setLanviTec(value: Rewarded?) {
        lanviTec?.destroy()
        lanviTec = value
        if (value == null) {
            return
        }

        value.observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status ->
                when (status) {
                    1, 4, 7 -> {
                        // Clearing first means lanviTec is already null, and the promo destroyed,
                        // by the time callback handles the status.
                        setLanviTec(null)
                        callback.setLanviTecState(status)
                    }
                    8 -> {
                        if (lanviTec == null) {
                            callback.setLanviTecState(status)
                        }
                    }
                    else -> callback.setLanviTecState(status)
                }
            }

        // Called each time a non-null promo is stored.
        logger.logLanviTecCached(value.impressionData)
    }

    private fun setRewarded(value: Rewarded?) {
        // A replaced ad's states are dropped; a cleared ad's status 8 still comes through.
        if (value != null) adStateDisposable?.dispose()
        // Destroys the replaced ad and publishes whether an ad is now cached, also when the new
        // value is null.
        rewarded?.destroy()
        rewarded = value
        adLoadedSubject.onNext(value != null)

        if (value == null) {
            return
        }

        // Statuses 1, 4 and 7 drop the ad and start a new cycle; status 3 also reports revenue;
        // every other status is only forwarded.
        adStateDisposable = value.observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status ->
                when (status) {
                    1, 4, 7 -> {
                        setRewarded(null)
                        callback.setAdState(status)
                        // With rewarded now null, the already-loaded gate in startLoadCycle no
                        // longer blocks, so the next ad starts loading at once unless another gate
                        // stops it.
                        startLoadCycle()
                    }

                    8 -> {
                        // While this ad is still cached, status 8 is swallowed.
                        if (rewarded == null) {
                            callback.setAdState(status)
                        }
                    }

                    3 -> {
                        // Reads the revenue from the ad that emitted, not from the rewarded field,
                        // so it is right even after the field has changed.
                        revenueSubject.onNext(value.impressionData.revenue)
                        callback.setAdState(status)
                    }

                    else -> callback.setAdState(status)
                }
            }
    }

    /**
     * clear disposes the step subscriptions but keeps the composite usable, so the next cycle can
     * add to it again.
     */
    private fun setLoading(value: Boolean) {
        if (!value) {
            loadDisposable.clear()
        }
        isLoading = value
    }

    /**
     * Only the rewarded ad is considered; a showing promo gives null.
     */
    override val currentlyShowingAdData: ImpressionData? get() =
        rewarded?.takeIf { it.isShowing() }?.impressionData

    override fun enableRewardedVideo() {
        toggle.isClientEnabled = true
    }

    override fun disableRewardedVideo() {
        toggle.isClientEnabled = false
    }

    override fun isRewardedEnabled(): Observable<Boolean> = toggle.stateObservable

    override fun asRewardedObservable(): Observable<Int> = callback.observable

    /**
     * Returns true only when an ad's show call succeeded. The enable and network checks run before
     * logNeeded, so refusals there are not logged as needed. A cached rewarded ad wins over the
     * promo.
     */
    override fun showRewardedVideo(placement: String): Boolean {
        RewardedLog.i("Show attempt")

        if (!toggle.isServerEnabled) {
            RewardedLog.i("Show attempt failed: disabled on server.")
            return false
        }

        if (!toggle.isClientEnabled) {
            RewardedLog.i("Show attempt failed: disabled locally.")
            return false
        }

        if (!config.showWithoutConnection &&
            !connectionManager.isNetworkAvailable
        ) {
            RewardedLog.i("Show attempt failed: network is not available")
            return false
        }

        logger.logNeeded(placement)

        // The show needs the resumed activity; it is read once, on the calling thread.
        val activity = activityTracker.resumedActivity
        val show = when {
            !config.hasPlacement(placement) -> {
                RewardedLog.i("Show attempt failed: placement $placement disabled.")
                false
            }

            activity == null -> {
                RewardedLog.i("Show attempt failed: no resumed activity.")
                false
            }

            lanviTec?.isShowing() == true -> {
                RewardedLog.w("Show attempt failed: already showing promo.")
                false
            }

            rewarded?.isShowing() == true -> {
                RewardedLog.w("Show attempt failed: already showing ad.")
                false
            }

            isMainThread() -> {
                when {
                    // With shouldWaitDalvaVel set, a show is refused while any load step is still
                    // running, rather than showing an ad that post-bid might still beat.
                    isLoading && config.shouldWaitDalvaVel -> {
                        RewardedLog.i("Show attempt failed: load in progress")
                        false
                    }

                    else -> {
                        // A non-forced interrupt keeps an ad the auction has already loaded and
                        // ends the cycle only if an ad is then cached; with nothing cached,
                        // loading goes on.
                        interruptLoadCycle(false)

                        val cachedRewarded = rewarded
                        when {
                            // A null cached ad compares as false, so the promo branch is tried
                            // instead.
                            cachedRewarded?.show(placement, activity) == true -> {
                                // A new impression id is taken only after a real ad is shown, so
                                // the next load cycle reports under a fresh id.
                                impressionIdHolder.updateId()
                                // Once a real ad is on screen, the promo is destroyed.
                                setLanviTec(null)
                                showingAdInfoSubject.onNext(Some(cachedRewarded.impressionData))
                                true
                            }

                            else -> {
                                // The promo is created here if the manager has one loaded, so it
                                // can fill in when no ad is cached.
                                createLanviTecIfAble()
                                val cachedPromo = lanviTec
                                when {
                                    cachedPromo?.show(placement, activity) == true -> {
                                        showingAdInfoSubject.onNext(Some(cachedPromo.impressionData))
                                        true
                                    }

                                    else -> {
                                        RewardedLog.i("Show attempt failed: not cached.")
                                        false
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // The same logic runs on the main thread while the calling thread blocks on
                // blockingGet; any error comes back as a refused show.
                Single.fromCallable {
                    when {
                        isLoading && config.shouldWaitDalvaVel -> {
                            RewardedLog.i("Show attempt failed: load in progress")
                            false
                        }

                        else -> {
                            interruptLoadCycle(false)

                            val cachedRewarded = rewarded
                            when {
                                cachedRewarded?.show(placement, activity) == true -> {
                                    impressionIdHolder.updateId()
                                    setLanviTec(null)
                                    showingAdInfoSubject.onNext(Some(cachedRewarded.impressionData))
                                    true
                                }

                                else -> {
                                    createLanviTecIfAble()
                                    val cachedPromo = lanviTec
                                    when {
                                        cachedPromo != null && cachedPromo.show(
                                            placement,
                                            activity
                                        ) -> {
                                            showingAdInfoSubject.onNext(Some(cachedPromo.impressionData))
                                            true
                                        }

                                        else -> {
                                            RewardedLog.i("Show attempt failed: not cached.")
                                            false
                                        }
                                    }
                                }
                            }
                        }
                    }
                }.subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(false)
                    .blockingGet()
            }
        }

        return show
    }

    override val isRewardedAdCached: Boolean get() = rewarded != null

    override val isRewardedPromoCached: Boolean get() = lanviTec != null

    override fun isRewardedVideoCached(placement: String): Boolean {
        // A placement the config does not list reports not cached, even when an ad or promo is
        // held.
        return (rewarded != null || lanviTec != null) && config.hasPlacement(placement)
    }

    private fun scheduleCache() {
        // The delay comes from the retry strategy set in config; finishLoadCycle resets it after a
        // cycle that ends with an ad.
        val timeout = retryTimeout.getNextTimeout()
        RewardedLog.v("Schedule cache in: $timeout")
        // The retry runs on the main thread, like every other start. A new call to startLoadCycle
        // disposes this timer first through cancelCache.
        cacheDisposable = Completable.timer(timeout, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }
    }

    private fun cancelCache() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }

    /**
     * A promo is only created when none is held and the manager reports one loaded, and it carries
     * the current impression id.
     */
    private fun createLanviTecIfAble() {
        if (lanviTec == null && lanviTecRewardedManager.isLoaded(AdType.REWARDED)) {
            RewardedLog.i("LanviTec rewarded created.")
            setLanviTec(lanviTecRewardedManager.createRewarded(impressionIdHolder.id))
        }
    }

    /**
     * The gates run in order and the first one that fails logs and returns. cancelCache runs
     * before them, so a start refused by a gate leaves no retry pending, and a later trigger has
     * to start loading again.
     */
    private fun startLoadCycle() {
        RewardedLog.v("Load attempt")
        cancelCache()

        when {
            !toggle.isServerEnabled -> {
                RewardedLog.i("Load attempt failed: disabled on server.")
                return
            }

            !toggle.isClientEnabled -> {
                RewardedLog.i("Load attempt failed: disabled locally.")
                return
            }

            !applicationTracker.isInForeground -> {
                RewardedLog.i("Load attempt failed: app in background.")
                return
            }

            !mediatorManager.isInitialized -> {
                RewardedLog.i("Load attempt failed: mediator not initialized.")
                return
            }

            !connectionManager.isNetworkAvailable -> {
                RewardedLog.i("Load attempt failed: no connection.")
                return
            }

            isLoading -> {
                RewardedLog.i("Load attempt failed: already loading.")
                return
            }

            rewarded != null -> {
                RewardedLog.i("Load attempt failed: already loaded.")
                return
            }
        }

        // Loading is marked before the steps begin, so a second trigger in the meantime stops at
        // the already-loading gate.
        setLoading(true)
        RewardedLog.i("Load cycle started: ${impressionIdHolder.id}")
        logger.logRequest(impressionIdHolder.id)
        controllerAttemptTracker.onLoadCycleStart(impressionIdHolder.id)

        // The load steps are always started on the main thread; a call made off it hops there
        // first.
        if (isMainThread()) {
            createLanviTecIfAble()
            loadPreBid()
        } else {
            Completable.fromAction {
                createLanviTecIfAble()
                loadPreBid()
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Success, failure, an exception and a mediator that is not ready all end in onPreBidFinished,
     * so the chain goes on to the mediator whatever the pre-bid outcome.
     */
    private fun loadPreBid() {
        if (!isLoading) return

        RewardedLog.v("Load PreBid block")
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.REWARDED,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.PREBID
            )
        )
        controllerAttemptTracker.onAdProviderStart(AdProvider.PREBID)

        if (mediatorManager.isReady) {
            val disposable = preBidManager.loadBid(impressionIdHolder.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is BidManagerResult.Success -> {
                            RewardedLog.i("PreBid finished with ${result.bid}")
                            onPreBidFinished(result.bid)
                        }

                        is BidManagerResult.Fail -> {
                            RewardedLog.i("PreBid finished without bid: ${result.error}")
                            onPreBidFinished(issue = result.error)
                        }
                    }
                }, { exception ->
                    RewardedLog.e("PreBid finished with exception", exception)
                    onPreBidFinished(exception = exception)
                })
            loadDisposable.add(disposable)
        } else {
            RewardedLog.i("Mediator disabled or not ready")
            onPreBidFinished(issue = "Mediator not initialized.")
        }
    }

    /**
     * bid stays null on failure, so the mediator then loads without a bid; loadDisposable is
     * cleared first so the pre-bid subscription cannot fire again.
     */
    private fun onPreBidFinished(bid: Bid? = null, issue: String? = null, exception: Throwable? = null) {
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
     * The tracker start sits inside flatMap, so the mediator attempt is timed from the moment an
     * active client activity is available, not from when this method is called.
     */
    private fun loadMediator(bid: Bid?) {
        if (!isLoading) return

        RewardedLog.v("Load Mediator block with bid: $bid")
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.REWARDED,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.MEDIATOR
            )
        )

        if (mediatorManager.isReady) {
            // Each waterfall attempt publishes another load state naming the network and creative
            // id; the subscription sits in loadDisposable, so it ends with this step.
            val waterfallStepDisposable = mediatorManager.waterfallStepObservable
                .filter { it is WaterfallStep.AttemptStart }
                .map { it as WaterfallStep.AttemptStart }
                .subscribe {
                    loadStateSubject.onNext(
                        AdControllerLoadStateInfoImpl(
                            type = AdType.REWARDED,
                            impressionId = impressionIdHolder.id.id,
                            provider = AdProvider.MEDIATOR,
                            network = it.response.getAdNetwork(),
                            creativeId = it.response.getEasyCreativeId()
                        )
                    )
                }
            loadDisposable.add(waterfallStepDisposable)

            val disposable = activityTracker.asActiveClientActivityObservable()
                .firstOrError()
                .flatMap { activity ->
                    controllerAttemptTracker.onAdProviderStart(AdProvider.MEDIATOR)
                    mediatorManager.load(activity, impressionIdHolder.id, bid)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    RewardedLog.i("Mediator finished with $result")

                    when (result) {
                        is RewardedMediatorResult.Success -> {
                            // The loaded ad is cached at once, so a show during the auction step
                            // can already use it.
                            setRewarded(result.rewarded)
                            onMediatorFinished(rewarded)
                        }

                        is RewardedMediatorResult.Fail -> {
                            onMediatorFinished(issue = result.error)
                        }
                    }
                }, { exception ->
                    RewardedLog.e("Mediator finished with exception", exception)
                    onMediatorFinished(exception = exception)
                })
            loadDisposable.add(disposable)
        } else {
            // A start is recorded before the finish, so the tracker holds a pair for the mediator
            // even when it was skipped.
            controllerAttemptTracker.onAdProviderStart(AdProvider.MEDIATOR)
            RewardedLog.i("Mediator disabled or not ready")
            onMediatorFinished(issue = "Mediator not initialized.")
        }
    }

    /**
     * The mediator ad's revenue becomes the auction's price floor, and null when no ad loaded. For
     * example, revenue 0.004 means dalvaVelManager.load gets floor 0.004.
     */
    private fun onMediatorFinished(rewarded: Rewarded? = null, issue: String? = null, exception: Throwable? = null) {
        loadDisposable.clear()
        controllerAttemptTracker.onAdProviderFinish(
            providerName = AdProvider.MEDIATOR,
            adNetwork = rewarded?.impressionData?.network,
            cpm = rewarded?.impressionData?.toCpm(),
            issue = issue,
            exception = exception
        )

        loadDalvaVel(rewarded?.impressionData?.revenue)
    }

    /**
     * The auction is stored before it starts, so interruptLoadCycle can reach it while it runs.
     */
    private fun loadDalvaVel(priceFloor: Double?) {
        if (!isLoading) return

        RewardedLog.v("Load DalvaVel block with priceFloor: $priceFloor")
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.REWARDED,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.DALVAVEL
            )
        )

        if (dalvaVelManager.isReady) {
            val disposable = activityTracker.asActiveClientActivityObservable()
                .firstOrError()
                .flatMap { activity ->
                    controllerAttemptTracker.onAdProviderStart(AdProvider.DALVAVEL)
                    val auction = dalvaVelManager.load(activity, impressionIdHolder.id, priceFloor)
                    dalvaVelAuction = auction
                    auction.start()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    RewardedLog.i("DalvaVel finished with $result")

                    when (result) {
                        is AuctionResult.Success -> {
                            // An auction win replaces the mediator's ad through setRewarded, which
                            // destroys that ad and disposes its status subscription.
                            setRewarded(result.ad)
                            onDalvaVelFinished(rewarded)
                        }

                        is AuctionResult.Fail -> {
                            onDalvaVelFinished(issue = result.error)
                        }
                    }
                }, { exception ->
                    RewardedLog.e("DalvaVel finished with exception", exception)
                    onDalvaVelFinished(exception = exception)
                })
            loadDisposable.add(disposable)
        } else {
            controllerAttemptTracker.onAdProviderStart(AdProvider.DALVAVEL)
            RewardedLog.i("DalvaVel disabled")
            onDalvaVelFinished(issue = "Provider disabled.")
        }
    }

    private fun onDalvaVelFinished(rewarded: Rewarded? = null, issue: String? = null, exception: Throwable? = null) {
        // Dropping the reference means a later interrupt no longer touches this finished auction.
        dalvaVelAuction = null
        loadDisposable.clear()
        controllerAttemptTracker.onAdProviderFinish(
            providerName = AdProvider.DALVAVEL,
            adNetwork = rewarded?.impressionData?.network,
            cpm = rewarded?.impressionData?.toCpm(),
            issue = issue,
            exception = exception
        )

        finishLoadCycle()
    }

    /**
     * The isLoading guard makes this run at most once per cycle, whether it is reached from the
     * auction step or from interruptLoadCycle.
     */
    private fun finishLoadCycle() {
        if (!isLoading) return

        RewardedLog.i("Load cycle finished: ${impressionIdHolder.id}")
        // A load state with no provider marks the end of the cycle.
        loadStateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.REWARDED,
                impressionId = impressionIdHolder.id.id
            )
        )
        val attemptData = controllerAttemptTracker.onLoadCycleFinish()
        if (attemptData != null) {
            logger.logControllerAttempt(attemptData)
        } else {
            RewardedLog.w("Can't log controller attempt: no data found")
        }

        // Loading is cleared before the outcome is handled, so a cycle started from here or later
        // is not blocked by the loading gate.
        setLoading(false)

        val cachedAd = rewarded
        if (cachedAd != null) {
            // An ad still cached at the end counts as success, even one left from the mediator
            // after an interrupt; failure schedules the next try.
            logger.logRequestSuccess(cachedAd.impressionData)
            retryTimeout.reset()
        } else {
            logger.logRequestFailed(impressionIdHolder.id)
            scheduleCache()
        }
    }

    /**
     * force is true only for the disabled toggle and false for a show attempt. Either way nothing
     * happens unless a cycle is running.
     */
    private fun interruptLoadCycle(force: Boolean) {
        if (!isLoading) return

        if (force) {
            RewardedLog.i("Load cycle interrupted: ${impressionIdHolder.id}")
            // interrupt returns the auction's result; the cast keeps only a win, which is
            // destroyed because loading has been turned off.
            val auction = dalvaVelAuction?.interrupt() as? AuctionResult.Success<Rewarded>
            auction?.ad?.destroy()
            dalvaVelAuction = null
            finishLoadCycle()
        } else {
            // Keep whatever the post-bid auction has already loaded before stopping it
            if (dalvaVelAuction?.hasLoadedAd() == true || rewarded != null) {
                RewardedLog.v("DalvaVel auction interrupted")
                val ad = (dalvaVelAuction?.interrupt() as? AuctionResult.Success<Rewarded>)?.ad
                // A won auction ad replaces the cached mediator ad, which setRewarded destroys.
                ad?.let(::setRewarded)
                dalvaVelAuction = null
            }

            // With no ad cached, the cycle is left running and the show that called this falls
            // back to the promo.
            if (rewarded != null) {
                RewardedLog.i("Load cycle interrupted: ${impressionIdHolder.id}")
                finishLoadCycle()
            }
        }
    }
}
