/*
 * Shows a banner ad in an activity by alternating two ad cycles with serials 1 and 2, so one can
 * load while the other is on screen and a swap timer switches which one is visible. showBanner
 * runs a chain of checks, then starts the show strategy; its onAllowed callback builds the banner
 * container and its onLimited callback removes it, while hideBanner tears everything down. Loads
 * are started by network recovery, mediator init, app foreground, view creation and delay timers,
 * and startLoadCycle gates every one of them. Ad cycles report back through the
 * BannerAdCycleCallback methods: success flips the active cycle, error schedules a retry delay,
 * and ready-to-show asks for an immediate swap. Two atomic flags separate "show requested" from
 * "view actually built", and view creation and teardown are run on the main thread.
 */
package com.lorrafen.ads.controller.banner.controller

import android.app.Activity
import android.content.res.Resources
import android.widget.FrameLayout
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorrafen.ads.R
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.controller.banner.BannerContainerImpl
import com.lorrafen.ads.controller.banner.BannerControllerExt
import com.lorrafen.ads.controller.banner.BannerPosition
import com.lorrafen.ads.controller.banner.analytics.BannerControllerLogger
import com.lorrafen.ads.controller.banner.config.BannerConfig
import com.lorrafen.ads.controller.banner.controller.strategy.ShowStrategyController
import com.lorrafen.ads.controller.banner.controller.strategy.ShowStrategyControllerImpl
import com.lorrafen.ads.controller.banner.di.BannerControllerDi
import com.lorrafen.ads.controller.banner.log.BannerLog
import com.lorrafen.ads.controller.banner.utils.RepeatableTimer
import com.lorrafen.ads.controller.banner.utils.Timer
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.ads.mediator.banner.BannerMediatorManager
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelManager
import com.lorrafen.ads.utils.isMainThread
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements the public banner API and, as BannerAdCycleCallback, receives the events of the two
 * ad cycles it creates with itself as the callback; every collaborator is taken from di at
 * construction.
 */
internal class BannerControllerImpl(di: BannerControllerDi) : BannerControllerExt,
    BannerAdCycleCallback {

    private val resources: Resources = di.resources
    private val applicationTracker: ApplicationTracker = di.applicationTracker
    private val activityTracker: ActivityTracker = di.activityTracker
    private val sessionTracker: SessionTracker = di.sessionTracker
    private val connectionManager: ConnectionManager = di.connectionManager
    private val preBidManager: BidManager = di.preBidManager
    private val mediatorManager: BannerMediatorManager = di.mediatorManager
    private val dalvaVelManager: BannerDalvaVelManager = di.dalvaVelManager
    private val logger: BannerControllerLogger = di.logger
    private val adRetryTimeout: AdRetryTimeout = di.adRetryTimeout
    private val toggle: AdControllerToggle = di.toggle
    private val initialConfig: BannerConfig = di.initialConfig
    private val calendar: CalendarProvider = di.calendar
    private val gameDataController: GameDataController = di.gameDataController

    /**
     * The initializer does not run the setter, so collaborators receive their first config through
     * their constructors. Later assignments of an equal value are ignored; a different value is
     * pushed to the toggle, retry timeout, both strategies, both managers and both ad cycles, so a
     * new BannerConfig field has effect only once it is forwarded here.
     */
    override var config: BannerConfig = initialConfig
        @MainThread
        set(value) {
            if (field == value) return

            field = value
            toggle.isServerEnabled = value.isEnabled
            adRetryTimeout.setStrategy(value.retryStrategy)
            refreshRateController.strategy = value.refreshStrategy
            showStrategyController.config = value.showStrategyConfig
            preBidManager.config = value.preBidConfig
            dalvaVelManager.config = value.dalvaVelConfig
            adCycles.forEach { (serial, adCycle) -> adCycle.config = value }
        }

    //Common
    private val isShowRequested: AtomicBoolean = AtomicBoolean(false)
    /**
     * True from the moment showBannerView claims it until teardown finishes; startLoadCycle
     * refuses to load without it, and hideBannerView returns early when it is false.
     */
    private val isShowing: AtomicBoolean = AtomicBoolean(false)

    override val revenueObservable: Observable<Double>

    /**
     * Passed to both ad cycles, so revenue from either one appears on revenueObservable.
     */
    private val revenueSubject = PublishSubject.create<Double>()
    private val refreshRateController = RefreshRateController(
        initialConfig.refreshStrategy,
        sessionTracker
    )

    private val showStrategyController: ShowStrategyController = ShowStrategyControllerImpl(
        sessionTracker,
        initialConfig.showStrategyConfig,
        gameDataController,
        calendar
    )

    /**
     * Keyed by serial numbers 1 and 2; onSwapRequest relies on exactly this pair when it
     * alternates.
     */
    private val adCycles: Map<Int, BannerAdCycleController>
    override val loadStateInfo: Observable<AdControllerLoadStateInfo>

    private var bannerContainer: BannerContainer? = null

    //Active info
    private val showingAdInfoSubject: PublishSubject<Option<ImpressionData>> =
        PublishSubject.create()
    override val showingAdInfo: Observable<Option<ImpressionData>>
        get() = showingAdInfoSubject

    //Swap
    private var activeAdCycleSerialNumber: Int = 1 //Serial number
    /**
     * Cycle whose banner is on screen, or null while nothing is shown, in which case
     * currentlyShowingAdData returns null because the lookup misses.
     */
    private var showingAdCycleSerialNumber: Int? = null //Serial number

    override val currentlyShowingAdData: ImpressionData?
        get() = adCycles[showingAdCycleSerialNumber]?.currentlyShowingAdData

    private var activityLifecycleDisposable: Disposable? = null
    private var bannerNeededTimer: Timer? = null

    /**
     * The swap timer calls onSwapRequest; the delayed-load timer calls startLoadCycle, and while
     * it runs startLoadCycle rejects every other trigger.
     */
    private val swapTimerController = SwapTimerController(::onSwapRequest)
    private val delayedLoadTimerController =
        DelayedLoadTimerController(applicationTracker, ::startLoadCycle)

    /**
     * Both cycles get the same config, managers, logger and revenueSubject and differ only in
     * their serial.
     */
    init {
        adCycles = mapOf(
            1 to BannerAdCycleController(
                calendar,
                config,
                1,
                preBidManager,
                mediatorManager,
                dalvaVelManager,
                logger,
                revenueSubject,
                this
            ),
            2 to BannerAdCycleController(
                calendar,
                config,
                2,
                preBidManager,
                mediatorManager,
                dalvaVelManager,
                logger,
                revenueSubject,
                this
            )
        )
        revenueObservable = revenueSubject
        // Merges the load state of both cycles into one stream.
        loadStateInfo = Observable.merge(
            adCycles.values
                .map(BannerAdCycleController::loadStateInfo)
        )

        // skip(1) drops the first emitted value, so only a later report of an available network
        // starts a load.
        connectionManager.isNetworkAvailableObservable
            .skip(1)
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        // Only a later switch to disabled hides the banner; re-enabling does not show it again, so
        // showBanner has to be called anew.
        toggle.stateObservable
            .skip(1)
            .filter { !it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hideBanner() }

        // A load is attempted once mediator initialization completes; before that startLoadCycle
        // refuses.
        mediatorManager.initCompletable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        // Every foreground emission retries loading; startLoadCycle discards it when no view is
        // showing.
        applicationTracker.asObservable(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // 101: application came to foreground
                if (it == ApplicationState.FOREGROUND) {
                    startLoadCycle()
                }
            }
    }

    /**
     * Only sets the client flag; nothing appears until showBanner is called.
     */
    override fun enableBanner() {
        toggle.isClientEnabled = true
    }

    override fun disableBanner() {
        toggle.isClientEnabled = false
    }

    override val isBannerEnabled: Observable<Boolean>
        get() = toggle.stateObservable

    /**
     * Attaches the banner to the activity's content view, shifted by verticalOffsetPx.
     */
    @AnyThread
    override fun showBanner(placement: String, position: BannerPosition, verticalOffsetPx: Int) {
        showBannerInternal(
            placement,
            position,
            container = null,
            verticalOffsetPx = verticalOffsetPx
        )
    }

    /**
     * Attaches the banner to the given container with no vertical offset.
     */
    @AnyThread
    override fun showBanner(placement: String, position: BannerPosition, container: FrameLayout) {
        showBannerInternal(
            placement,
            position,
            container = container,
            verticalOffsetPx = 0
        )
    }

    /**
     * Checks run in order: server flag, client flag, positive banner height, placement allowed by
     * config, and an activity that is created, started or resumed. A failed check only logs and
     * returns, and isShowRequested is claimed only after all of them pass, so a rejected call does
     * not block a later one.
     */
    @AnyThread
    private fun showBannerInternal(
        placement: String,
        position: BannerPosition,
        container: FrameLayout?,
        verticalOffsetPx: Int
    ) {
        BannerLog.v("Show attempt")

        if (!toggle.isServerEnabled) {
            BannerLog.i("Show attempt failed: disabled on server")
            return
        }

        if (!toggle.isClientEnabled) {
            BannerLog.i("Show attempt failed: disabled locally")
            return
        }

        if (bannerHeight <= 0) {
            BannerLog.e("Show attempt failed: unsupported banner height")
            return
        }

        if (!config.hasPlacement(placement)) {
            BannerLog.i("Show attempt failed: placement $placement disabled.")
            return
        }

        // Activity lifecycle states 100, 101 and 102
        val showActivity = activityTracker.getActivityInState(
            ActivityState.CREATED,
            ActivityState.STARTED,
            ActivityState.RESUMED
        ) ?: run {
            BannerLog.w("Show attempt failed: no valid activity found")
            return
        }

        // getAndSet makes a repeated show request a no-op until hideBanner clears the flag.
        if (isShowRequested.getAndSet(true)) {
            BannerLog.i("Show attempt failed: show already requested")
            return
        }

        // onLimited only removes the view and leaves isShowRequested set, so the strategy, timer
        // and lifecycle observer stay active until hideBanner stops them.
        showStrategyController.start(
            onAllowed = {
                BannerLog.v("Show strategy conditions are met: show banner")
                showBannerView(
                    placement,
                    container = container,
                    showActivity,
                    verticalOffsetPx,
                    position
                )
            },
            onLimited = { reason ->
                BannerLog.v("Show strategy condition '$reason' is not met: hide banner")
                logger.logBannerLimited(placement, reason)
                hideBannerView()
            }
        )

        // Every 15000 ms it logs that the banner was needed and tells the strategy; it stops on
        // activity pause, restarts on resume and is discarded by hideBanner.
        bannerNeededTimer = RepeatableTimer(tag = "[BannerNeeded]", intervalMillis = 15000L) {
            logger.logBannerNeeded(placement)
            showStrategyController.onBannerNeeded()
        }.apply {
            start()
        }

        startObserveLifecycle(showActivity)
    }

    // Fixme User must call show from ui-thread
    @AnyThread
    private fun showBannerView(
        placement: String,
        container: FrameLayout?,
        activity: Activity,
        verticalOffsetPx: Int,
        position: BannerPosition
    ) {
        // Claiming isShowing first makes a repeated onAllowed return here instead of building a
        // second container; both cycles then carry the placement of the current request.
        if (isShowing.getAndSet(true)) {
            BannerLog.w("Show attempt failed: already showing")
            return
        }

        adCycles.forEach { (serial, adCycle) ->
            adCycle.placement = placement
        }

        // View work has to happen on the main thread: the container is built over the given
        // FrameLayout or the activity's content view, registered with both managers, and only then
        // does the swap timer resume and the first load start. Off the main thread, the same steps
        // are posted through a Completable on the main scheduler.
        if (isMainThread()) {
            val layout = container ?: activity
                .findViewById<FrameLayout>(android.R.id.content)!!
            val bannerHeight = this.bannerHeight

            bannerContainer = BannerContainerImpl(layout, bannerHeight, verticalOffsetPx, position)

                .also {
                    mediatorManager.register(it)
                    dalvaVelManager.register(it)

                    swapTimerController.resume()
                    startLoadCycle()
                }
        } else {
            // The subscription is not kept, and isShowing is already true while the posted action
            // waits.
            Completable
                .fromAction {
                    val layout = container ?: activity
                        .findViewById<FrameLayout>(android.R.id.content)!!
                    val bannerHeight = this.bannerHeight
                    bannerContainer =
                        BannerContainerImpl(layout, bannerHeight, verticalOffsetPx, position)

                        .also {
                            mediatorManager.register(it)
                            dalvaVelManager.register(it)

                            swapTimerController.resume()
                            startLoadCycle()
                        }
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Loads only the active cycle, and only when every listed condition holds. A failed condition
     * logs and returns without scheduling a retry, so the next attempt has to come from another
     * trigger: network, foreground, mediator init, view creation or a delay timer.
     */
    @AnyThread
    internal fun startLoadCycle() {
        BannerLog.i("Load attempt")
        if (!toggle.isServerEnabled) {
            BannerLog.i("Load attempt failed: disabled on server")
            return
        }
        if (!toggle.isClientEnabled) {
            BannerLog.i("Load attempt failed: disabled locally")
            return
        }
        if (!isShowing.get()) {
            BannerLog.i("Load attempt failed: not showing")
            return
        }
        if (!applicationTracker.isInForeground) {
            BannerLog.i("Load attempt failed: app in background")
            return
        }
        if (!mediatorManager.isInitialized) {
            BannerLog.i("Load attempt failed: mediator not initialized")
            return
        }
        if (!connectionManager.isNetworkAvailable) {
            BannerLog.i("Load attempt failed: no connection")
            return
        }
        if (delayedLoadTimerController.isInProgress()) {
            BannerLog.i("Load attempt failed: delayed load in progress")
            return
        }
        if (!showStrategyController.shouldLoadNextAd()) {
            BannerLog.i("Load attempt failed: limited by show strategy")
            return
        }

        // The key can only be missing if activeAdCycleSerialNumber leaves 1 and 2, which
        // swapActiveAdCycle never does.
        adCycles[activeAdCycleSerialNumber]?.startLoad()
            ?: BannerLog.e("Load attempt failed: no ad cycle to load")
    }

    /**
     * Clearing isShowRequested first makes repeated calls return early. It then removes the view,
     * stops lifecycle observation and the banner-needed timer, and stops the strategy; toggle
     * disabling and activity destruction also call it.
     */
    override fun hideBanner() {
        BannerLog.i("Hide attempt")
        if (!isShowRequested.getAndSet(false)) {
            BannerLog.d("Hide attempt failed: already hidden")
            return
        }
        hideBannerView()
        activityLifecycleDisposable?.dispose()
        activityLifecycleDisposable = null
        bannerNeededTimer?.stop()
        bannerNeededTimer = null

        showStrategyController.stop()
    }

    @AnyThread
    //Fixme must be called on source thread
    private fun hideBannerView() {
        // Returns early if the view was never built, for example when the strategy limited the
        // banner before allowing it.
        if (!isShowing.get()) return

        // None is emitted on the caller's thread even when the teardown below is posted to the
        // main thread.
        showingAdInfoSubject.onNext(None)

        // Both cycles are interrupted and hidden, both timers are stopped, the managers are
        // unregistered and the container is destroyed, and isShowing is cleared only at the end,
        // so a load attempt made during teardown still sees the view as showing.
        if (isMainThread()) {
            showingAdCycleSerialNumber = null
            adCycles.forEach { (serial, adCycle) ->
                adCycle.interrupt(true)
                adCycle.hideBanner()
            }
            delayedLoadTimerController.stop()
            swapTimerController.stop()

            mediatorManager.unregister()
            dalvaVelManager.unregister()

            bannerContainer?.destroy()
            bannerContainer = null
            isShowing.set(false)
        } else {
            Completable
                .fromAction {
                    showingAdCycleSerialNumber = null
                    adCycles.forEach { (serial, adCycle) ->
                        adCycle.interrupt(true)
                        adCycle.hideBanner()
                    }
                    delayedLoadTimerController.stop()
                    swapTimerController.stop()

                    mediatorManager.unregister()
                    dalvaVelManager.unregister()

                    bannerContainer?.destroy()
                    bannerContainer = null

                    isShowing.set(false)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * Reacts only to events of the activity the banner was shown in. Resume restarts the swap
     * timer (when a view exists) and the banner-needed timer, pause pauses both, and destroy calls
     * hideBanner; takeUntil completes the stream after DESTROYED, and hideBanner also disposes it.
     */
    @MainThread
    private fun startObserveLifecycle(activity: Activity) {
        activityLifecycleDisposable = activityTracker.asObservable()
            .filter { (_, act) -> act == activity }
            .map { (state, _) -> state }
            .doOnNext { state ->
                when (state) {
                    // Activity became visible again
                    ActivityState.RESUMED -> {
                        if (isShowing.get()) {
                            swapTimerController.resume()
                        }
                        bannerNeededTimer?.start()
                    }
                    // Activity went out of sight
                    ActivityState.PAUSED -> {
                        if (isShowing.get()) {
                            swapTimerController.pause()
                        }
                        bannerNeededTimer?.stop()
                    }
                    // Activity is finished
                    ActivityState.DESTROYED -> {
                        hideBanner()
                    }
                }
            }
            .takeUntil { state -> state == ActivityState.DESTROYED }
            .subscribe()
    }

    /**
     * Used by adcycle
     */
    @get:AnyThread
    override val bannerHeight: Int
        //Fixme get smart banner height by looking on device size
        get() = resources.getDimensionPixelSize(R.dimen.banner_height)

    /**
     * Used by adcycle
     */
    @AnyThread
    override fun onBannerLoaded(impressionData: ImpressionData) {
        // Only informs the refresh controller; impressionData is not used here.
        refreshRateController.onBannerLoaded()
    }

    /**
     * Used by adcycle
     */
    @MainThread
    override fun onReadyToShow() {
        // May run onSwapRequest right away instead of waiting for the current display time to end.
        swapTimerController.tryImmediateSwap()
    }

    /**
     * Used by adcycle
     */
    //TODO Refactor to reduce background thread usage
    @WorkerThread
    override fun onAdCycleSuccess() {
        // After a success the next load goes to the other cycle, and retry backoff starts over
        // from the first timeout.
        swapActiveAdCycle()
        adRetryTimeout.reset()
    }

    @WorkerThread
    private fun swapActiveAdCycle() {
        // With keys 1 and 2 the result is 2 when 1 is active and 1 when 2 is active; null would
        // only occur if the map held a single key, and then the serial stays unchanged.
        val newActiveAdCycleSerial = adCycles.keys.firstOrNull { it != activeAdCycleSerialNumber }

        if (newActiveAdCycleSerial == null) {
            BannerLog.e("Can't swap active ad cycles, no new ad cycle")
        } else {
            BannerLog.i("Swap active ad cycle: $activeAdCycleSerialNumber->$newActiveAdCycleSerial")
        }

        activeAdCycleSerialNumber = newActiveAdCycleSerial ?: activeAdCycleSerialNumber
    }

    /**
     * Load process stop here. If error persists only timer can start new load process.
     */
    @WorkerThread
    override fun onAdCycleError() {
        // The timeout comes from the retry strategy, and while the delayed-load timer runs
        // startLoadCycle rejects other triggers, so the timer is what resumes loading.
        val timeout = adRetryTimeout.getNextTimeout()
        BannerLog.i("Schedule cache in $timeout")
        delayedLoadTimerController.start(timeout)
    }

    @MainThread
    private fun onSwapRequest() {
        if (isMainThread()) {
            val showingAdCycleSerial = showingAdCycleSerialNumber
            val showAdCycleSerial = when (showingAdCycleSerial) {
                null -> activeAdCycleSerialNumber
                1 -> 2
                2 -> 1
                else -> {
                    BannerLog.e("Unknown ad cycle serial number: $showingAdCycleSerial")
                    1
                }
            }
            val adCycle = adCycles[showAdCycleSerial]
            if (adCycle == null) {
                BannerLog.e("Swap failed: adCycle is null")
            } else {
                BannerLog.d("Swapping to show [$showAdCycleSerial] cycle")
                // On success it publishes the impression, records the shown serial, works out the
                // display time from the ad's network, hands it to both the swap timer and the
                // strategy, hides the other cycle and schedules the next load.
                if (adCycle.showBanner()) {
                    BannerLog.i("Swap success")
                    val currentAd = adCycle.banner?.impressionData
                    if (currentAd != null) {
                        showingAdInfoSubject.onNext(Some(currentAd))
                    }
                    showingAdCycleSerialNumber = showAdCycleSerial
                    val timeShow =
                        refreshRateController.getTimeShowMillis(currentAd?.network)
                    swapTimerController.onBannerShown(timeShow)
                    showStrategyController.onBannerShown(timeShow)

                    adCycles.forEach { (serial, cycle) ->
                        if (serial != showAdCycleSerial) {
                            cycle.hideBanner()
                        }
                    }

                    // After this delay the delayed-load timer calls startLoadCycle, which loads
                    // into the active cycle.
                    val precacheTimeout = refreshRateController.getPrecacheTimeoutMillis()
                    BannerLog.i("Schedule pre cache load in $precacheTimeout")
                    delayedLoadTimerController.start(precacheTimeout)
                } else {
                    BannerLog.d("Swap skipped")
                }
            }
        } else {
            // Called from a worker thread, it posts itself to the main thread and runs the branch
            // above there.
            Completable
                .fromAction { onSwapRequest() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

}
