/*
 * Runs one banner ad slot. It creates, shows, hides, reuses and destroys a BannerContainer
 * attached to an activity's content layout, and feeds it from two load pipelines: the main adCycle
 * and precacheDalvaVel. Many triggers start loads, such as network returning, mediator init, the
 * init delay finishing, resume and delayed actions, but both start methods first pass canLoad. The
 * atomic flags showRequested, bannerShown and bannerActive gate show/hide, view visibility and
 * pause/resume, so repeated calls are ignored. The swap controller calls onSwapRequest, which
 * shows the better-priced ready ad, emits its impression and schedules the next loads; view work
 * is moved to the main thread when called elsewhere.
 */
package app.banner

import ads.analytics.AdAnalyticsInfo
import adevents.AdRetryEvent
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.Px
import appcore.isMainThread
import coroutine.AppScopes
import bannercycle.CycleController
import bannercycle.SwapResult
import bannerdeps.BannerControllerDeps
import bannerlog.BannerLog
import base.AdStateProvider
import bannertimer.ShowTimer
import ads.banner.BannerContainer
import ads.banner.BannerContainerSnapshot
import bannerview.BannerController
import bannerview.BannerPosition
import ads.banner.BannerVisibility
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.AnalyticsEvent
import dispatchers.AppDispatchers
import impression.ImpressionData
import initdelay.InitDelayEvent
import initdelay.InitDelayStatus
import initdelay.hasInitDelay
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.MaxWrapper
import max.postToMain

/**
 * Implements both BannerController and AdStateProvider; every collaborator below is read once from
 * deps at construction.
 */
internal class BannerControllerImpl(
    deps: BannerControllerDeps,
) : BannerController,
    AdStateProvider {
    /**
     * Null means no container exists. createBannerView returns early when it is set and
     * destroyBannerView returns early when it is null, so these methods keep at most one
     * container.
     */
    var bannerView: BannerContainer? = null
    /**
     * Collects resume/pause events for the tracked activity; trackActivity replaces it and
     * destroyBannerView cancels it.
     */
    var activityJob: Job? = null
    /**
     * Created anew in showBannerView and dropped in hideBannerView; pauseBanner and resumeBanner
     * pause and resume it.
     */
    var showTimer: ShowTimer? = null

    val applicationTracker = deps.applicationTracker
    val activityTracker = deps.activityTracker
    val sessionTracker = deps.sessionTracker
    val connectionManager = deps.connectionManager
    val mediator = deps.mediator
    val primaryObserver = deps.primaryObserver
    val secondaryObserver = deps.secondaryObserver
    val analytics = deps.analytics
    val threadLimitRetry = deps.threadLimitRetry
    val bannerToggle = deps.bannerToggle
    val threadCounter = deps.threadCounter
    val sizeCalculator = deps.sizeCalculator
    val toggleState = deps.toggleState
    val floorController = deps.floorController
    val maxWrapper = deps.maxWrapper
    val layoutController = deps.layoutController
    val firstPartyDataManager = deps.firstPartyDataManager
    val calendar = deps.calendar
    val initDelayController = deps.initDelayController
    var config = deps.config

    /**
     * The 16-slot extra buffer lets tryEmit in scheduleRetry succeed without suspending while
     * collectors lag; once the buffer is full, tryEmit returns false and the event is lost.
     */
    val adEvents = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val adEventsFlow = adEvents.asSharedFlow()
    /**
     * Both cycle controllers receive this controller and the same adEvents flow; the bracketed tag
     * prefixes their log lines.
     */
    val adCycle = CycleController("[AdCycle]", deps.adCycleFactory, this, adEvents)
    val precacheDalvaVel = CycleController("[PrecacheDalvaVel]", deps.precacheDalvaVelFactory, this, adEvents)

    /**
     * showRequested records the caller's show/hide intent, bannerShown whether the container is in
     * its shown state, and bannerActive whether it is resumed; resumeBanner refuses unless
     * bannerShown is true.
     */
    val showRequested = AtomicBoolean(false)
    val bannerShown = AtomicBoolean(false)
    val bannerActive = AtomicBoolean(false)
    /**
     * Held weakly so this long-lived controller does not keep the activity alive;
     * destroyBannerView clears it.
     */
    var activityRef = WeakReference<Activity>(null)

    /**
     * onAdCycleLoaded raises its barrierCount, and swap reads its currentStep for the show time
     * and the precache timeout.
     */
    val refreshRate = RefreshRateTracker(config.refreshRateStrategy(), sessionTracker)
    val analyticsInfo: Flow<AdAnalyticsInfo> = adCycle.analyticsInfo
    /**
     * Has no replay or extra buffer, so emit suspends while subscribers are busy; every emit here
     * is therefore launched in defaultScope rather than made inline. A null emission marks that no
     * banner impression is current.
     */
    val impressionEvents = MutableSharedFlow<ImpressionData?>()
    val impressionFlow = impressionEvents.asSharedFlow()
    /**
     * onSwapRequest is passed as its callback; requestSwap triggers it directly and swap starts
     * its timer.
     */
    val swapController = SwapController(::onSwapRequest)
    /**
     * While pendingJob is non-null, startLoadCycle refuses to load, so other triggers cannot
     * bypass a scheduled delay; the precache action gates startPrecacheDalvaVel the same way.
     */
    val adCycleDelayedLoad = DelayedAction(applicationTracker, ::startLoadCycle, "[Delayed][AdCycle]")
    val precacheDelayedLoad = DelayedAction(applicationTracker, ::startPrecacheDalvaVel, "[Delayed][PrecacheDalvaVel]")
    /**
     * Revenue of the last ad loaded by each pipeline, compared in onSwapRequest; each is set to
     * 0.0 when its pipeline starts a new load.
     */
    var adCyclePrice = 0.0
    var precachePrice = 0.0

    init {
        // drop(1) skips the value current at subscription, so only a later change to available
        // starts both loads.
        connectionManager.networkAvailableFlow()
            .drop(1)
            .filter { it }
            .onEach {
                startLoadCycle()
                startPrecacheDalvaVel()
            }
            .launchIn(AppScopes.defaultScope)
        // Only a later switch to disabled hides the banner; running hide on main makes
        // isMainThread true there, so the reuse/destroy step runs inline instead of being posted.
        bannerToggle.enabledFlow
            .drop(1)
            .filter { !it }
            .onEach {
                withContext(AppDispatchers.main) {
                    hide()
                }
            }
            .launchIn(AppScopes.defaultScope)
        // On mediator init, an existing container is registered if its activity is still
        // referenced and no registration exists yet, covering containers created before init;
        // collected on mainScope.
        mediator.initEvents
            .onEach {
                log(Level.FINE) { "Mediator init detected" }
                val view = bannerView
                if (view != null) {
                    val activity = activityRef.get()
                    if (activity != null && !mediator.initState.isRegistered()) {
                        mediator.registerBanner(activity, view)
                    }
                }
                startLoadCycle()
            }
            .launchIn(AppScopes.mainScope)
        // Starts both loads whenever the tracked state equals 101.
        applicationTracker.stateFlow(true)
            .onEach { state ->
                if (state == 101) {
                    startLoadCycle()
                    startPrecacheDalvaVel()
                }
            }
            .launchIn(AppScopes.defaultScope)
        // Starts the init delay with the configured value. While its status is Active, canLoad
        // refuses every load; the Finished status restarts both pipelines, and the collector is
        // only added when hasInitDelay reports a delay.
        initDelayController.onEvent(InitDelayEvent.Start(config.initDelay()))
        if (hasInitDelay(initDelayController)) {
            initDelayController.state
                .onEach { delayState ->
                    if (delayState.status is InitDelayStatus.Finished) {
                        startLoadCycle()
                        startPrecacheDalvaVel()
                    }
                }
                .launchIn(AppScopes.defaultScope)
        }
    }

    /**
     * compareAndSet in onAdCycleLoaded writes it only while it is null, so it keeps the first
     * adCycle impression.
     */
    val firstImpression = MutableStateFlow<ImpressionData?>(null)

    /**
     * The message lambda is evaluated only when the logger is enabled, so callers' string building
     * costs nothing otherwise.
     */
    private inline fun log(level: Level, message: () -> String) {
        val logger = BannerLog.logger
        if (logger.isEnabled) {
            logger.delegate.log(level, message())
        }
    }

    /**
     * Does nothing when a container exists. Otherwise it sends the create event and builds the
     * container on the activity's content layout. It registers with the mediator only if it is
     * already initialized, leaving later registration to the initEvents collector. Then it
     * attaches both observers and shows the view.
     */
    fun createBannerView(offset: Int, activity: Activity, position: BannerPosition, placement: String) {
        if (bannerView != null) {
            return
        }
        log(Level.INFO) {
            "Create banner view (mediatorAdaptive=" + sizeCalculator.isAdaptive(AdProvider.MEDIATOR) +
                ", dalvaVelAdaptive=" + sizeCalculator.isAdaptive(AdProvider.DALVAVEL) + ")"
        }
        val event = AnalyticsEvent.Builder("ad_banner_create", 8, false, false)
        analytics.commonParams.applyTo(event, null)
        analytics.adParams.applyTo(event)
        event.build().send(analytics.analytics)
        // Requires the activity's content view to be a FrameLayout; any other type throws
        // ClassCastException.
        val layout = activity.findViewById<View>(android.R.id.content) as FrameLayout
        val view = BannerContainer(
            layout,
            bannerHeight(),
            offset,
            position,
            layoutController,
            config.viewConfig(),
            calendar,
            sessionTracker,
        )
        bannerView = view
        if (mediator.initState.isInitialized()) {
            mediator.registerBanner(activity, view)
        }
        primaryObserver.attach(view)
        secondaryObserver.attach(view)
        showBannerView(placement)
    }

    /**
     * Teardown order: hide first, which pauses the swap and show timers, then stop activity
     * tracking, both delayed loads and the swap controller. Next it cancels and resets both
     * cycles, emits null, unregisters the mediator and detaches the observers. The view is
     * destroyed last on main. bannerView is cleared at the end, so a repeat call returns early.
     */
    fun destroyBannerView() {
        if (bannerView == null) {
            return
        }
        hideBannerView()
        log(Level.INFO) { "Destroy banner view" }
        activityJob?.cancel()
        activityJob = null
        activityRef.clear()
        val event = AnalyticsEvent.Builder("ad_banner_destroy", 8, false, false)
        analytics.commonParams.applyTo(event, null)
        analytics.adParams.applyTo(event)
        event.build().send(analytics.analytics)
        adCycleDelayedLoad.cancel()
        precacheDelayedLoad.cancel()
        swapController.stop()
        adCycle.cancel()
        adCycle.reset()
        precacheDalvaVel.cancel()
        precacheDalvaVel.reset()
        // Launched so teardown never suspends on slow subscribers.
        AppScopes.defaultScope.launch {
            impressionEvents.emit(null)
        }
        mediator.unregister()
        primaryObserver.detach()
        secondaryObserver.detach()
        // Captured into a local before bannerView is cleared, so the posted destroy still has the
        // container.
        val view = bannerView
        if (view != null) {
            postToMain { view.destroy() }
        }
        bannerView = null
    }

    /**
     * Cancelling first keeps only one activity followed at a time. Collected on mainScope because
     * pauseBanner and resumeBanner are main-thread methods; catch swallows flow errors, which ends
     * tracking silently.
     */
    fun trackActivity(activity: Activity) {
        activityJob?.cancel()
        activityJob = ActivityResumedFlow(ActivityEventsFlow(activityTracker.events(), activity))
            .onEach { resumed ->
                if (resumed) resumeBanner() else pauseBanner()
            }
            .catch { }
            .launchIn(AppScopes.mainScope)
    }

    /**
     * Returns without loading at the first failing check, in the order shown, logging its reason;
     * on a successful load start the precache price is reset.
     */
    fun startPrecacheDalvaVel() {
        log(Level.INFO) { "[PrecacheDalvaVel] Load attempt" }
        if (!config.precacheDalvaVel().isEnabled()) {
            log(Level.INFO) { "Load attempt failed: precache dalvaVel disabled" }
            return
        }
        if (!canLoad()) {
            return
        }
        if (precacheDelayedLoad.pendingJob != null) {
            log(Level.INFO) { "Load attempt failed: delayed load in progress" }
        } else if (adCycle.state().isMediatorFinished) {
            log(Level.INFO) { "Load attempt failed: adCycle mediator finished" }
        } else if (floorController.customFloors.activeRequest() != null) {
            log(Level.INFO) { "Load attempt failed: custom floor requests are active" }
        } else if (maxWrapper.state() !is MaxWrapper.Initialized) {
            log(Level.INFO) { "Load attempt failed: max wrapper not initialized" }
        } else if (precacheDalvaVel.load(adUnitKey())) {
            precachePrice = 0.0
        }
    }

    /**
     * Scans adCycle's cycles before the precache ones and returns the first non-null impression,
     * or null when no cycle has one.
     */
    override fun currentImpressionData(): ImpressionData? {
        for (cycle in adCycle.cycles.values) {
            val impressionData = cycle.impressionData()
            if (impressionData != null) {
                return impressionData
            }
        }
        for (cycle in precacheDalvaVel.cycles.values) {
            val impressionData = cycle.impressionData()
            if (impressionData != null) {
                return impressionData
            }
        }
        return null
    }

    override fun analyticsInfo(): Flow<AdAnalyticsInfo> = analyticsInfo

    /**
     * getAndSet(false) lets only the first hide after a show proceed; later calls just log.
     */
    override fun hide() {
        log(Level.INFO) { "Hide attempt" }
        if (!showRequested.getAndSet(false)) {
            log(Level.CONFIG) { "Hide attempt failed: already hidden" }
            return
        }
        if (isMainThread()) {
            reuseOrDestroyBanner()
            return
        }
        Handler(Looper.getMainLooper()).post { reuseOrDestroyBanner() }
    }

    // Keeps the banner view for reuse when possible, otherwise destroys it
    private fun reuseOrDestroyBanner() {
        if (!config.isReuseEnabled()) {
            log(Level.CONFIG) { "Reuse denied: disabled in config" }
        } else if (!bannerToggle.isEnabled()) {
            log(Level.CONFIG) { "Reuse denied: banner disabled" }
        } else if (bannerView == null) {
            log(Level.CONFIG) { "Reuse denied: banner destroyed" }
        } else {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                log(Level.CONFIG) { "Reuse allowed: all conditions are met" }
                hideBannerView()
                return
            }
            log(Level.CONFIG) { "Reuse denied: activity is finishing" }
        }
        destroyBannerView()
    }

    /**
     * Shared gate for both start methods, checked in this order and logging the first failure.
     * Because bannerShown and bannerActive must be true, loads triggered before the banner is
     * shown and resumed are dropped; resumeBanner starts them again.
     */
    fun canLoad(): Boolean {
        val toggle = bannerToggle
        if (!toggle.serverEnabled.get()) {
            log(Level.INFO) { "Load attempt failed: disabled on server" }
            return false
        }
        if (!toggle.localEnabled.get()) {
            log(Level.INFO) { "Load attempt failed: disabled locally" }
            return false
        }
        if (!bannerShown.get()) {
            log(Level.INFO) { "Load attempt failed: not showing" }
            return false
        }
        if (!bannerActive.get()) {
            log(Level.INFO) { "Load attempt failed: not active" }
            return false
        }
        if (!applicationTracker.isForeground()) {
            log(Level.INFO) { "Load attempt failed: app in background" }
            return false
        }
        if (!connectionManager.isNetworkAvailable()) {
            log(Level.INFO) { "Load attempt failed: no connection" }
            return false
        }
        if (initDelayController.state.value.status == InitDelayStatus.Active) {
            log(Level.INFO) { "Load attempt failed: banner init delay active" }
            return false
        }
        return true
    }

    /**
     * Measures against the current activity's context, falling back to the application, with no
     * height limit.
     */
    @Px
    override fun bannerHeight(): Int {
        val context = activityTracker.currentContext() ?: applicationTracker.application
        return sizeCalculator.bannerHeight(context, null)
    }

    override fun impressions(): SharedFlow<ImpressionData?> = impressionFlow

    /**
     * Requires the MAX wrapper to be Initialized, as the cast throws otherwise; returns null when
     * precaching is off. With ad unit "A", the first mode with key "k" gives "A;k", and the second
     * mode with keys k1 and k2 gives "A;k1;k2".
     */
    fun adUnitKey(): String? {
        val maxConfig = (maxWrapper.state() as MaxWrapper.Initialized).config
        if (maxConfig.precacheConfig().isEnabled()) {
            val adUnitId: String
            val keys: String
            when (maxConfig.precacheConfig().mode().ordinal) {
                0 -> {
                    adUnitId = maxConfig.bannerConfig().adUnitId
                    keys = maxConfig.precacheConfig().key()
                }
                1 -> {
                    adUnitId = maxConfig.bannerConfig().adUnitId
                    keys = maxConfig.precacheConfig().keys().joinToString(";")
                }
                else -> throw NoWhenBranchMatchedException()
            }
            return adUnitId + ";" + keys
        }
        return null
    }

    /**
     * Same as bannerHeight() but passes heightLimit on to the size calculator.
     */
    override fun bannerHeight(heightLimit: Int): Int {
        val context = activityTracker.currentContext() ?: applicationTracker.application
        return sizeCalculator.bannerHeight(context, heightLimit)
    }

    /**
     * Acts only when bannerShown was true. It pauses first so the swap and show timers stop, drops
     * the show timer, then posts the view hide. showRequested is left unchanged.
     */
    @MainThread
    fun hideBannerView() {
        if (bannerShown.getAndSet(false)) {
            pauseBanner()
            log(Level.INFO) { "Hide banner view" }
            showTimer = null
            val view = bannerView
            if (view != null) {
                postToMain { view.hide() }
            }
        }
    }

    /**
     * Each check returns early; showRequested is set only after all earlier checks pass, so a
     * rejected attempt does not block a later show. A height of zero or less is rejected.
     */
    override fun show(placement: String, position: BannerPosition, offset: Int) {
        log(Level.FINE) { "Show attempt" }
        val toggle = bannerToggle
        if (!toggle.serverEnabled.get()) {
            log(Level.INFO) { "Show attempt failed: disabled on server" }
            return
        }
        if (!toggle.localEnabled.get()) {
            log(Level.INFO) { "Show attempt failed: disabled locally" }
            return
        }
        if (bannerHeight() <= 0) {
            log(Level.SEVERE) { "Show attempt failed: unsupported banner height" }
            return
        }
        if (!config.isPlacementEnabled(placement)) {
            log(Level.INFO) { "Show attempt failed: placement $placement disabled." }
            return
        }
        val activity = activityTracker.findActivity(intArrayOf(100, 101, 102), ValidActivityFilter())
        if (activity == null) {
            log(Level.WARNING) { "Show attempt failed: no valid activity found" }
            return
        }
        // A second show before a hide is rejected here.
        if (showRequested.getAndSet(true)) {
            log(Level.INFO) { "Show attempt failed: show already requested" }
            return
        }
        if (isMainThread()) {
            showOnMainThread(offset, activity, position, placement)
            return
        }
        Handler(Looper.getMainLooper()).post { showOnMainThread(offset, activity, position, placement) }
    }

    // Reuses the current banner view if the show rules are unchanged, otherwise recreates it
    private fun showOnMainThread(offset: Int, activity: Activity, position: BannerPosition, placement: String) {
        if (bannerView != null) {
            if (!config.isReuseEnabled()) {
                log(Level.CONFIG) { "Reuse denied: disabled in config" }
                destroyBannerView()
            } else {
                // Compares the requested activity and layout identity hash codes, height, offset
                // and position with the container's. Any difference destroys the view: same
                // activity, but a height change from 50 to 90, forces recreation.
                val layout = activity.findViewById<View>(android.R.id.content) as FrameLayout
                val snapshot = BannerContainerSnapshot(
                    activity.hashCode(),
                    layout.hashCode(),
                    bannerHeight(),
                    offset,
                    position,
                )
                val view = bannerView
                val currentSnapshot = if (view != null) {
                    BannerContainerSnapshot(
                        view.context.hashCode(),
                        view.container.hashCode(),
                        view.bannerHeight,
                        view.offset,
                        view.position,
                    )
                } else {
                    null
                }
                if (snapshot == currentSnapshot) {
                    log(Level.CONFIG) { "Reuse allowed: all conditions are met" }
                } else {
                    log(Level.CONFIG) { "Reuse denied: show rules changed" }
                    destroyBannerView()
                }
            }
        }
        // Stored after the reuse check, which may clear it, so that later reuse decisions and
        // mediator registration see this activity.
        activityRef = WeakReference(activity)
        // After a destroy above, bannerView is null and a new container is built; otherwise the
        // kept one is shown again.
        if (bannerView != null) {
            showBannerView(placement)
        } else {
            createBannerView(offset, activity, position, placement)
        }
        // Tracking starts last so resume/pause events follow the activity just stored.
        trackActivity(activity)
    }

    /**
     * The precache retry is the configured dalvaVel delay plus the retry delay, e.g. 2000 + 5000 =
     * 7000 ms. Its pending load is cancelled first so it is replaced.
     */
    fun scheduleRetry(limitedByThreads: Boolean) {
        // A thread-limited failure uses the thread-limit backoff, while other retries use the
        // floor controller's retry delay.
        val delay = (if (limitedByThreads) threadLimitRetry else floorController.retryDelay()).nextDelayMillis()
        // Non-suspending, so scheduling is never blocked by event collectors.
        adEvents.tryEmit(AdRetryEvent(AdType.BANNER))
        log(Level.INFO) { "Schedule cache retry in $delay" }
        adCycleDelayedLoad.schedule(delay)
        if (config.precacheDalvaVel().isEnabled()) {
            val delayedLoad = precacheDelayedLoad
            delayedLoad.cancel()
            val dalvaVelDelay = config.precacheDalvaVel().delayMillis() + delay
            log(Level.INFO) { "Schedule precache dalvaVel retry in $dalvaVelDelay" }
            delayedLoad.schedule(dalvaVelDelay)
        }
    }

    override fun disable() {
        bannerToggle.setLocalEnabled(false)
    }

    /**
     * Records the price used in onSwapRequest. The barrier count is incremented before updateStep
     * so the refresh step reflects the new count, and only the first impression is kept.
     */
    fun onAdCycleLoaded(adProvider: AdProvider, impressionData: ImpressionData) {
        adCyclePrice = impressionData.revenue()
        log(Level.CONFIG) { "[AdCycle] Banner loaded: " + adProvider + "; price: " + adCyclePrice.toString() }
        val tracker = refreshRate
        tracker.barrierCount++
        tracker.updateStep()
        log(Level.CONFIG) { "[RefreshRate] barrier count increased: " + tracker.barrierCount }
        firstImpression.compareAndSet(null, impressionData)
    }

    override fun enable() {
        bannerToggle.setLocalEnabled(true)
    }

    /**
     * Triggers a swap right away only when swapController.timer is null, so a running timer is not
     * pre-empted.
     */
    fun requestSwap() {
        val controller = swapController
        if (controller.timer == null) {
            controller.onSwap()
        }
    }

    /**
     * getAndSet(false) makes only the first pause act.
     */
    @MainThread
    fun pauseBanner() {
        if (bannerActive.getAndSet(false)) {
            log(Level.INFO) { "Pause banner" }
            bannerView?.setState(BannerVisibility.PAUSED)
            swapController.pause()
            showTimer?.pause()
        }
    }

    @MainThread
    fun resumeBanner() {
        // Proceeds only when shown and not already active; bannerActive is set before the loads
        // below, which canLoad requires.
        if (!bannerShown.get() || bannerActive.getAndSet(true)) {
            return
        }
        log(Level.INFO) { "Resume banner" }
        bannerView?.setState(BannerVisibility.RESUMED)
        swapController.resume()
        showTimer?.resume()
        startLoadCycle()
        startPrecacheDalvaVel()
    }

    /**
     * Succeeds only if the controller's current cycle is ready. It marks that cycle shown and
     * releases the controller's other cycles. It then emits the impression and starts the swap
     * timer with the step's show time for the ad's network. The other controller is reset, the
     * next adCycle load is scheduled after the precache timeout, and the precache load after its
     * configured delay. With a 10000 ms timeout, adCycle reloads 10 s after the swap.
     */
    fun swap(tag: String, cycle: CycleController<*>, other: CycleController<*>) {
        val cycleId = cycle.currentCycleId()
        val cycles = cycle.cycles
        val current = cycles[cycleId]
        val result: SwapResult
        if (current == null) {
            log(Level.SEVERE) { cycle.tag + " showAd: adCycle is null" }
            result = SwapResult(false, null)
        } else if (current.isReadyToShow()) {
            // Null when the cycle has no banner; then nothing is emitted and a null network is
            // used for the show time.
            val impressionData = current.banner?.impressionData()
            cycle.shownCycleId = cycleId
            for ((id, value) in cycles) {
                if (id != cycleId) {
                    value.release()
                }
            }
            result = SwapResult(true, impressionData)
        } else {
            result = SwapResult(false, null)
        }
        if (result.success) {
            log(Level.INFO) { "$tag Swap success" }
            val impressionData = result.impressionData
            if (impressionData != null) {
                AppScopes.defaultScope.launch {
                    impressionEvents.emit(result.impressionData)
                }
            }
            val network = impressionData?.network
            val tracker = refreshRate
            val showTime = tracker.currentStep.showTimeMillis(network)
            log(Level.FINE) { "[RefreshRate] TimeShowMillis: $showTime" }
            swapController.start(showTime)
            other.reset()
            val precacheTimeout = tracker.currentStep.precacheTimeoutMillis()
            log(Level.FINE) { "[RefreshRate] PrecacheTimeoutMillis: $precacheTimeout" }
            log(Level.INFO) { "Schedule pre cache load in $precacheTimeout" }
            adCycleDelayedLoad.schedule(precacheTimeout)
            if (config.precacheDalvaVel().isEnabled()) {
                val dalvaVelDelay = config.precacheDalvaVel().delayMillis()
                log(Level.INFO) { "Schedule precache dalvaVel load in $dalvaVelDelay" }
                precacheDelayedLoad.schedule(dalvaVelDelay)
            }
        } else {
            log(Level.CONFIG) { "$tag Swap skipped" }
        }
    }

    /**
     * getAndSet(true) ignores repeat calls. It sets the placement on both cycles before
     * resumeBanner can start their loads.
     */
    @MainThread
    fun showBannerView(placement: String) {
        if (bannerShown.getAndSet(true)) {
            return
        }
        log(Level.INFO) { "Show banner view" }
        showTimer = ShowTimer(config.showTimeout(), ShowTimerCallback(this, placement))
        adCycle.setPlacement(placement)
        precacheDalvaVel.setPlacement(placement)
        val view = bannerView
        if (view != null) {
            postToMain { view.show() }
        }
        // Runs after bannerShown is set, so resumeBanner passes its guard.
        resumeBanner()
    }

    /**
     * Gated by canLoad, mediator init, the delayed load and an adCycle already loading. With a
     * thread limit of 4 and 4 active threads, no load starts and a thread-limited retry is
     * scheduled; a null limit skips the check. First-party data is updated just before the load.
     */
    fun startLoadCycle() {
        log(Level.INFO) { "[AdCycle] Load attempt" }
        if (!canLoad()) {
            return
        }
        if (!mediator.initState.isInitialized()) {
            log(Level.INFO) { "Load attempt failed: mediator not initialized" }
        } else if (adCycleDelayedLoad.pendingJob != null) {
            log(Level.INFO) { "Load attempt failed: delayed load in progress" }
        } else {
            val cycle = adCycle
            if (cycle.state().isLoading) {
                log(Level.INFO) { "Load attempt failed: another adCycle is loading" }
            } else {
                val threadLimit = config.threadLimit()
                if (threadLimit != null) {
                    val threadCount = threadCounter.activeCount()
                    if (threadCount >= threadLimit) {
                        log(Level.INFO) { "Load attempt failed: limited by thread count [$threadCount]" }
                        scheduleRetry(true)
                        return
                    }
                }
                firstPartyDataManager.update()
                if (cycle.load(adUnitKey())) {
                    adCyclePrice = 0.0
                }
            }
        }
    }

    // Shows whichever ready cycle offers the better price
    private fun onSwapRequest() {
        log(Level.CONFIG) { "[Show] --- Trying to swap the banner ---" }
        if (isMainThread()) {
            // Ties go to adCycle because the comparison is >= 0: at 0.5 against 0.7 precache wins,
            // at 0.5 against 0.5 adCycle wins. Precache alone is shown only while adCycle's
            // mediator is not finished; with nothing shown, a precache load is scheduled.
            val adCycleState = adCycle.state()
            val precacheReady = precacheDalvaVel.state().isReady
            val adCycleReady = adCycleState.isReady
            if (adCycleReady && precacheReady) {
                if (adCyclePrice.compareTo(precachePrice) >= 0) {
                    log(Level.CONFIG) { "[Show][AdCycle] Show: adCycle price wins" }
                    swap("[Show][AdCycle]", adCycle, precacheDalvaVel)
                } else {
                    log(Level.CONFIG) { "[Show][PrecacheDalvaVel] Show: precacheDalvaVel price wins" }
                    swap("[Show][PrecacheDalvaVel]", precacheDalvaVel, adCycle)
                }
            } else if (adCycleReady) {
                log(Level.CONFIG) { "[Show][AdCycle] Show: precacheDalvaVel disabled or not ready" }
                swap("[Show][AdCycle]", adCycle, precacheDalvaVel)
            } else if (precacheReady && !adCycleState.isMediatorFinished) {
                log(Level.CONFIG) { "[Show][PrecacheDalvaVel] Show: adCycle is not ready" }
                swap("[Show][PrecacheDalvaVel]", precacheDalvaVel, adCycle)
            } else {
                log(Level.CONFIG) { "[Show] Skip show. Ad not ready. adCycleState: $adCycleState" }
                val dalvaVelDelay = config.precacheDalvaVel().delayMillis()
                if (config.precacheDalvaVel().isEnabled()) {
                    log(Level.INFO) { "Schedule precache dalvaVel load in $dalvaVelDelay" }
                    precacheDelayedLoad.schedule(dalvaVelDelay)
                }
            }
        } else {
            // Re-posts itself so the state checks and swap run on the main thread.
            Handler(Looper.getMainLooper()).post { onSwapRequest() }
        }
    }
}
