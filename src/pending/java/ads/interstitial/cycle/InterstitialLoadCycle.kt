/*
 * Runs the load cycle for one interstitial mediator ad unit. Each attempt checks its
 * preconditions, asks the mediator for an ad, then runs a DalvaVel auction, using either the
 * mediator's price floor or the revenue of the ad already held, and ends by keeping the ad or
 * scheduling the next attempt. start() is entered from three places: when the mediator
 * controller's init job completes, on each load request from the event bus, and from the delayed
 * cache job. configUpdateMutex keeps those calls from overlapping. The volatile `loading` flag
 * marks an active cycle, and loadMediator, loadDalvaVel and onLoadFinished each return at once
 * when it is false, so work arriving after the cycle ended stops there. show() and stop()
 * interrupt an active cycle before they act.
 */
package ads.interstitial.cycle

import ads.attempt.AttemptInfo
import ads.attempt.log.AttemptTracker
import ads.config.AdConfig
import ads.config.provider.AdsConfigProvider
import ads.cycle.LoadCycle
import ads.cycle.MediatorAdUnitInfo
import ads.cycle.MediatorType
import ads.cycle.PlacementResult
import ads.cycle.StartResult
import ads.delay.DelayStatus
import ads.events.AdEvent
import ads.events.AdEventContext
import ads.events.LoadFailed
import ads.floor.Floor
import ads.info.ImpressionData
import ads.info.LoadSessionInfo
import ads.interstitial.Interstitial
import ads.interstitial.InterstitialEvent
import ads.interstitial.analytics.LoadState
import coroutine.AppScopes
import ads.interstitial.log.InterstitialLog
import ads.loader.AdLoader
import ads.loader.LoadResultInfo
import ads.mediator.EnabledFlag
import ads.interstitial.mediation.InterstitialResult
import ads.mediator.interrupt.StopResult
import ads.postbid.AuctionResult
import ads.properties.LoadProperties
import ads.result.LoadResult
import ads.retry.FeatureController
import ads.scopes.AppCoroutineScopes
import analytics.event.BundleEvent
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.activityFlow
import core.app.AppStateMonitor
import core.app.isMainThread
import java.util.concurrent.CountDownLatch
import java.util.logging.Level
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress(
    "TooGenericExceptionCaught",
    "SwallowedException",
    "TooManyFunctions",
    "LargeClass",
)
/**
 * config supplies adUnitKey, and its type decides whether the redirect branch in
 * getAdUnitIdForLoad applies. configUpdateMutex is taken for the whole of start().
 */
internal class InterstitialLoadCycle(
    di: AppScopes,
    private val mediatorAdUnit: String,
    private val config: MediatorAdUnitInfo,
    private val configUpdateMutex: Mutex,
) : LoadCycle<AdConfig> {

    private val adUnitKey: String = config.id

    /**
     * Prefixes every log line from this cycle; for example, id "X" and unit "Y" give "[X][Y]".
     */
    private val logTag: String = "[$adUnitKey][$mediatorAdUnit]"

    /**
     * SupervisorJob means a failing child, such as the mediator job, does not cancel the init
     * collectors or the cache job. The handler only logs, and only when logging is enabled, so an
     * unhandled exception is otherwise dropped.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Default +
                CoroutineExceptionHandler { _, e ->
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(
                            Level.SEVERE,
                            "$logTag Unhandled coroutine exception: ${e.message}",
                            e
                        )
                    }
                }
    )

    private val featureFlags = di.featureFlags
    private val analytics = di.analytics
    private val adStateTracker = di.adStateTracker
    private val networkMonitor = di.networkMonitor
    private val appStateMonitor: AppStateMonitor = di.appStateMonitor
    private val context = di.activityTracker
    private val showCounter = di.settings
    private val threadLimiter = di.threadCounter
    private val eventFlow = di.eventBus
    private val featureController: FeatureController = di.featureController
    private val adProvider = di.adsConfigProvider
    private val serverConfig = di.loadDelayController

    private val loadProperties = LoadProperties(InterstitialLog, logTag, featureController)

    /**
     * Set to IDLE when a cycle ends, to a LOADING_* value while a step runs, and to BACKGROUND,
     * MEDIATOR_NOT_INITIALIZED or NO_CONNECTION by those failed checks. The other failed checks
     * leave it unchanged.
     */
    @Volatile
    override var loadState: LoadState = LoadState.IDLE
        private set

    /**
     * Holds the AttemptInfo for the step now running. The provider is null while idle, MEDIATOR or
     * DALVAVEL during those steps.
     */
    private val loadStateFlow = MutableStateFlow(createLoadState(null))
    private val loadStateSource = loadStateFlow.asStateFlow()
    /**
     * There is no replay, so tryEmit drops the event when nobody collects. It returns false,
     * losing the event, when 16 buffered events are still unread by a slow collector.
     */
    private val adStateFlow = MutableSharedFlow<AdEvent>(extraBufferCapacity = 16)
    private val adEvents = adStateFlow.asSharedFlow()
    /**
     * Always holds at most one entry, keyed by adUnitKey. The value is null after the ad is
     * cleared.
     */
    private val cacheEvents = MutableStateFlow<Map<String, ImpressionData?>>(emptyMap())
    private val cachedImpressions = cacheEvents.asStateFlow()

    private val loadLogger = AttemptTracker(AdType.INTERSTITIAL, di.clock, InterstitialLog)

    /**
     * Replaced by updateConfig. It is read for the mediator timeout, the thread limit and the
     * mediator name logged with impressions.
     */
    private var loadConfig: AdConfig = di.initialConfig

    /**
     * adLoader owns the held ad and reports its lifecycle codes back through handleAdCallback. It
     * is built from the initial config, and updateConfig does not pass later configs to it.
     */
    private val adLoader = AdLoader(loadConfig, InterstitialLog, ::handleAdCallback)

    private val mediatorController =
        di.mediatorDeps.createController(di.initialConfig.getMediatorConfig(), config)

    private val dalvaVelController = di.dalvaVelDeps.createController(
        di.initialConfig.getDalvaVelConfig(),
        config,
        getAdUnitIdForLoad()
    )

    private val timeoutController =
        di.timeoutControllerFactory.create(di.initialConfig.getRetryConfig())

    /**
     * Read from other threads through isLoading and show(), hence volatile. It is set only inside
     * start() and cleared only in onLoadFinished.
     */
    @Volatile
    private var loading: Boolean = false

    private var mediatorJob: Job? = null
    private var dalvaVelJob: Job? = null
    private var cacheJob: Job? = null

    /**
     * The held ad is cast from adLoader.ad, so a non-Interstitial value there would throw here.
     */
    val currentAd: Interstitial?
        get() = adLoader.ad as Interstitial?

    override val info: LoadSessionInfo
        get() = loadProperties.session

    override fun getCachedAd(): Interstitial? = currentAd

    /**
     * Parsed as (ad != null && !ad.isShowing) || hasCachedAd(), so a mediator-side cached ad
     * counts even while the held ad is showing.
     */
    override val isCached: Boolean
        get() {
            val ad = currentAd
            return ad != null && !ad.isShowing || mediatorController.hasCachedAd()
        }

    override val isLoading: Boolean
        get() = loading

    override fun observeAttempts(): Flow<AttemptInfo> = loadStateSource

    override fun observeImpressions(): Flow<Map<String, ImpressionData?>> = cachedImpressions

    override fun observeAdEvents(): Flow<AdEvent> = adEvents

    /**
     * The first job makes one attempt once the mediator has finished initializing. The second
     * makes an attempt on the main dispatcher for every load request; both end when scope is
     * cancelled.
     */
    init {
        scope.launch {
            mediatorController.initJob.join()
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.FINE, "$logTag Mediator init detected")
            }
            start()
        }

        scope.launch {
            eventFlow.loadRequests.collect {
                withContext(Dispatchers.Main) {
                    start()
                }
            }
        }
    }

    /**
     * Maps the loader's numeric event codes to counters, analytics and events. Every branch except
     * code 7 with an ad still held forwards the code to adStateTracker.
     */
    private fun handleAdCallback(ad: Interstitial, event: Int) {
        when (event) {
            3 -> {
                // Milestone events fire on exact counts. For example, count 30 sends
                // ad_30interstitial and ad_every30interstitial, and count 150 sends the every30,
                // every50 and every75 events.
                showCounter.interstitialImpressionCount++
                val count = showCounter.interstitialImpressionCount
                val tracker = analytics.tracker
                if (count != 0) {
                    if (count == 10) {
                        BundleEvent(Bundle(), "ad_10interstitial", false, false).send(tracker)
                    }
                    if (count == 30) {
                        BundleEvent(Bundle(), "ad_30interstitial", false, false).send(tracker)
                    }
                    if (count == 50) {
                        BundleEvent(Bundle(), "ad_50interstitial", false, false).send(tracker)
                    }
                    if (count % 30 == 0) {
                        BundleEvent(Bundle(), "ad_every30interstitial", false, false).send(tracker)
                    }
                    if (count % 50 == 0) {
                        BundleEvent(Bundle(), "ad_every50interstitial", false, false).send(tracker)
                    }
                    if (count % 75 == 0) {
                        BundleEvent(Bundle(), "ad_every75interstitial", false, false).send(tracker)
                    }
                }
                analytics.logImpression(ad.impressionData, loadConfig.getMediatorConfig().getMediator().name)
                adStateTracker.onCallback(event)
                eventFlow.post(InterstitialEvent.Shown(ad))
                adStateFlow.tryEmit(
                    AdEventContext(AdType.INTERSTITIAL, ad.impressionData.revenue)
                )
            }
            5 -> {
                showCounter.interstitialClickCount++
                adStateTracker.onCallback(event)
            }
            // Forwarded only when no ad is held.
            7 -> {
                if (currentAd == null) {
                    adStateTracker.onCallback(event)
                }
            }
            // codes 1, 4 and 6 mean the ad is gone
            1, 4, 6 -> {
                eventFlow.post(InterstitialEvent.Closed)
                updateAd(null)
                adStateTracker.onCallback(event)
                // destroyAd is suspend while this callback is not, so it runs on the background
                // scope. Passing false destroys without the showing check.
                AppCoroutineScopes.background.launch {
                    destroyAd(false)
                }
            }
            else -> adStateTracker.onCallback(event)
        }
    }

    /**
     * Replaces the held ad and republishes the impression map. Passing null clears both.
     */
    fun updateAd(ad: Interstitial?) {
        adLoader.setAd(ad, false)
        cacheEvents.value = mapOf(adUnitKey to ad?.impressionData)
    }

    /**
     * The new config reaches the DalvaVel, mediator and timeout controllers, but not adLoader.
     * This method does not take configUpdateMutex itself.
     */
    override fun updateConfig(config: AdConfig) {
        this.loadConfig = config
        dalvaVelController.updateConfig(config.getDalvaVelConfig())
        mediatorController.config = config.getMediatorConfig()
        timeoutController.updateConfig(config.getRetryConfig())
    }

    /**
     * With checkIfShowing, an ad on screen is left alone. The clearing is only queued on the main
     * scope, so it may not have happened when this returns.
     */
    override suspend fun destroyAd(checkIfShowing: Boolean) {
        if (checkIfShowing) {
            val ad = currentAd
            if (ad != null && ad.isShowing) {
                return
            }
        }

        AppCoroutineScopes.main.launch {
            adLoader.clear()
            adLoader.ad?.destroy()
            adLoader.ad = null
        }
    }

    /**
     * Cancelling scope ends the init collectors and any running or scheduled job. After that,
     * start() returns Failed at its isActive check.
     */
    override suspend fun destroy() {
        interruptLoad(needDetachMediator = true, needDestroyDalvaVel = false)
        scope.cancel()
        mediatorJob = null
        dalvaVelJob = null
        cacheJob = null

        destroyAd(false)

        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.CONFIG, "$logTag destroyed")
        }
    }

    /**
     * Detaches the mediator but keeps the DalvaVel controller alive. It does nothing when no cycle
     * is active.
     */
    override fun stop() {
        interruptLoad(needDetachMediator = true, needDestroyDalvaVel = false)
    }

    @AnyThread
    override suspend fun start(): StartResult {
        // The precondition checks and setting `loading` happen under one lock. Without it, two
        // callers, such as the bus collector and the cache job, could both pass the `loading`
        // check and run parallel cycles.
        configUpdateMutex.withLock {
            if (!scope.isActive) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.WARNING, "$logTag Load attempt failed: scope is not active.")
                }
                return StartResult.Failed
            }

            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.FINE, "$logTag Load attempt")
            }

            // Dropping a pending scheduled attempt first avoids a second start() firing on top of
            // this one. Only the thread-limit failure schedules a new one, so after other failures
            // the next attempt waits for an outside trigger.
            cancelCacheJob()
            val result = checkLoadPreconditions()

            if (result != null) return result

            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load cycle started: ${loadProperties.session}")
            }

            // Must be set before loadMediator, which returns at once while `loading` is false.
            loading = true
            loadProperties.updateAdUnit(getAdUnitIdForLoad())
            analytics.onCycleStarted(loadProperties)
            loadLogger.startAttempt(loadProperties)

            loadMediator()
        }
        // Reached only after loadMediator has launched or finished the mediator step. The session
        // returned is the one just logged.
        return StartResult.Started(loadProperties.session)
    }

    /**
     * Does nothing unless a cycle is active. It settles the mediator step and then ends the cycle
     * if an ad ended up held.
     */
    private fun interruptLoad(
        needDetachMediator: Boolean,
        needDestroyDalvaVel: Boolean
    ) {
        if (!loading) return

        val stopResult = mediatorController.stop(needDetachMediator)
        if (stopResult == StopResult.Stopped) {
            if (needDetachMediator) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.INFO, "$logTag Load cycle interrupted: ${loadProperties.session}")
                }
                // When detaching, any ad the auction already won is destroyed rather than kept.
                val dalvaVel = dalvaVelController.stop(true, needDestroyDalvaVel)
                (dalvaVel as? AuctionResult.Success<Interstitial>)?.ad?.destroy()
            } else if (dalvaVelController.isLoading() || currentAd != null) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(Level.FINE, "$logTag DalvaVel auction interrupted")
                }
                // Without detaching, a won auction ad is kept as the held ad, which is how show()
                // can still use it.
                val dalvaVel = dalvaVelController.stop(false, needDestroyDalvaVel)
                (dalvaVel as? AuctionResult.Success<Interstitial>)?.let { updateAd(it.ad) }
            }
        } else if (stopResult is StopResult.Finished) {
            // The mediator had a result that was not yet handled. Passing isFromMediator = true
            // stops handleDalvaVelOrCache from starting a new floorless DalvaVel load while
            // interrupting.
            handleMediatorResult(stopResult.result, true)
        } else if (stopResult is StopResult.Failed) {
            throw stopResult.error
        } else if (stopResult is StopResult.Cancelled) {
            throw stopResult.error
        }

        // With an ad held, onLoadFinished takes its success path, so isFailed = true only shows in
        // the log line.
        if (currentAd != null) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load cycle interrupted: ${loadProperties.session}")
            }
            onLoadFinished(isFailed = true)
        }
    }

    /**
     * Returns Failed at the first check that fails, in this order, or null when a load may start.
     * Only the thread-limit check schedules a retry.
     */
    private fun checkLoadPreconditions(): StartResult.Failed? {
        if (!featureFlags.serverEnabled.get()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: disabled on server.")
            }
            return StartResult.Failed
        }
        if (!featureFlags.localEnabled.get()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: disabled locally.")
            }
            return StartResult.Failed
        }

        if (!appStateMonitor.isInForeground()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: app in background.")
            }
            loadState = LoadState.BACKGROUND
            return StartResult.Failed
        }

        if (!mediatorController.mediator.isInitialized) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: mediator not initialized.")
            }
            loadState = LoadState.MEDIATOR_NOT_INITIALIZED
            return StartResult.Failed
        }

        if (!networkMonitor.isNetworkAvailable()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: no connection.")
            }
            loadState = LoadState.NO_CONNECTION
            return StartResult.Failed
        }

        // These come after the environment checks, so a background app reports BACKGROUND even
        // while a cycle runs.
        if (loading) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: already loading.")
            }
            return StartResult.Failed
        }
        if (currentAd != null) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: already loaded.")
            }
            return StartResult.Failed
        }
        if (serverConfig.state.value.status == DelayStatus.Delayed) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag Load attempt failed: ad loading delayed.")
            }
            return StartResult.Failed
        }

        // A null limit turns the check off. For example, with limit 3 and 3 active threads, the
        // attempt fails and a forced cache is scheduled with the timeout controller's delay.
        val maxLimit = loadConfig.getThreadCountLimit()
        if (maxLimit != null) {
            val threadCount = threadLimiter.activeCount()
            if (threadCount >= maxLimit) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(
                        Level.INFO,
                        "$logTag Load attempt failed: limited by thread count [$threadCount]"
                    )
                }
                scheduleCache(isForce = true)
                return StartResult.Failed
            }
        }
        return null
    }

    /**
     * Stamps the current session id. Pass null for the idle state and the provider for a step in
     * progress.
     */
    private fun createLoadState(
        provider: AdProvider?
    ) = AttemptInfo(
        AdType.INTERSTITIAL,
        loadProperties.session.id,
        provider
    )

    /**
     * Returns early when no cycle is active, so repeated calls from interrupt, auction and
     * mediator paths end a cycle only once.
     */
    @AnyThread
    fun onLoadFinished(isFailed: Boolean) {
        if (!loading) return

        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(
                Level.INFO,
                "$logTag Load cycle finished: ${loadProperties.session}. EndOfCycle: $isFailed"
            )
        }

        loadState = LoadState.IDLE
        loadStateFlow.value = createLoadState(null)
        val endEvent = loadLogger.finishAttempt()
        if (endEvent == null) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.WARNING, "$logTag Can't log controller attempt: no data found")
            }
        } else {
            analytics.attemptLogger.log(endEvent)
        }

        // Cancelling these jobs from inside one of them is allowed; cancellation is cooperative,
        // so this non-suspending method still runs to its end.
        mediatorJob?.cancel()
        dalvaVelJob?.cancel()
        loading = false

        // Success: both retry timers are reset and no further attempt is scheduled, since start()
        // refuses to load while an ad is held.
        val ad = currentAd
        if (ad != null) {
            analytics.logCached(ad.impressionData)
            timeoutController.reset()
            featureController.retryTimer().reset()
            return
        }
        // No ad: failure is logged and published. isFailed both notifies featureController and
        // picks the timeout controller's delay over the retry timer's.
        analytics.logFailed(loadProperties)
        adStateFlow.tryEmit(LoadFailed(AdType.INTERSTITIAL))
        if (isFailed) {
            featureController.onCycleFailed()
        }
        scheduleCache(isForce = isFailed)
    }

    /**
     * First step of a cycle. It either reuses a held mediator ad, launches a mediator load, or
     * skips to DalvaVel.
     */
    private fun loadMediator() {
        if (!loading) return

        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.FINE, "$logTag Load Mediator block")
        }
        loadState = LoadState.LOADING_MEDIATOR
        val provider = AdProvider.MEDIATOR
        loadStateFlow.value = createLoadState(provider)

        // An empty mediatorAdUnit is treated like a mediator that is not ready.
        if (mediatorController.isReady && mediatorAdUnit.isNotEmpty()) {
            // The reuse flag is read from adLoader.config, not from loadConfig.
            if (adLoader.config.getMediatorConfig().isReuseEnabled() && adLoader.cachedMediatorAd != null) {
                loadLogger.onStepStarted(provider)
                val currentLoadInfo = adLoader.getResultInfo()
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.logger.log(
                        Level.INFO,
                        "$logTag Previously loaded mediator ad is available, reusing it (count = ${currentLoadInfo?.reuseCount})"
                    )
                }
                loadLogger.onStepFinished(
                    provider,
                    currentAd?.impressionData,
                    customFloorData = currentLoadInfo?.customFloorData,
                    resultInfo = currentLoadInfo,
                    network = currentAd?.impressionData?.network,
                    creativeId = currentAd?.impressionData?.creativeId,
                )
                currentLoadInfo?.auctionData?.let { analytics.logAuction(it) }
                // currentAd is non-null here, so handleDalvaVelOrCache starts a DalvaVel auction
                // whose floor is that ad's revenue.
                handleDalvaVelOrCache(currentAd, loadProperties.customFloorData.priceFloor)
                return
            }
            // Any throwable, including a failure to get an activity, becomes a FailResult with its
            // message, or an empty string when the message is null.
            mediatorJob = scope.launch {
                val result = try {
                    val activity: Activity = activityFlow(context).first()
                    val enabledFlag = EnabledFlag(
                        loadConfig.getMediatorConfig().isTimeoutEnabled(),
                        loadConfig.getMediatorConfig().getTimeoutMillis(),
                        loadProperties.customFloorData,
                        loadProperties.session,
                        mediatorAdUnit,
                        loadLogger
                    )
                    mediatorController.mediator.load(activity, enabledFlag)
                } catch (th: Throwable) {
                    InterstitialResult.FailResult(th.message ?: "")
                }
                // A result that arrives after the controller has stopped is not handled here;
                // interruptLoad picks up finished results through StopResult.Finished.
                if (mediatorController.isLoadActive()) {
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.INFO, "$logTag Mediator finished with $result")
                    }
                    handleMediatorResult(result, false)
                }
            }
            return
        }
        loadLogger.onStepStarted(provider)
        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.INFO, "$logTag Mediator disabled or not ready")
        }
        loadLogger.onStepFinished(
            provider,
            issue = "Mediator disabled or not ready"
        )
        // With no arguments this runs a floorless DalvaVel auction with showIfFails = true, so a
        // failure there ends the cycle as failed.
        handleDalvaVelOrCache()
    }

    /**
     * showIfFails becomes onLoadFinished's isFailed when the auction fails or DalvaVel is
     * disabled. isCheckingMediator is passed through to the controller.
     */
    private fun loadDalvaVel(
        floor: Floor?,
        isCheckingMediator: Boolean,
        showIfFails: Boolean
    ) {
        if (!loading) return

        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.FINE, "$logTag Load DalvaVel block with priceFloor: $floor")
        }
        loadState = LoadState.LOADING_DALVAVEL
        val provider = AdProvider.DALVAVEL
        loadStateFlow.value = createLoadState(provider)
        loadLogger.onStepStarted(provider)

        // A disabled DalvaVel closes the step with an issue and ends the cycle without launching a
        // job.
        if (!dalvaVelController.isEnabled()) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag DalvaVel disabled")
            }
            reportAndFinish(lastError = "Provider disabled.", isFromMediator = showIfFails)
            return
        }

        // Exceptions are turned into AuctionResult.Failure, so every launched auction reaches
        // reportAndFinish.
        dalvaVelJob = scope.launch {
            val result = withContext(Dispatchers.Default) {
                runCatching {
                    val activity: Activity = activityFlow(context).first()
                    dalvaVelController.load(loadProperties.session, floor, isCheckingMediator, activity)
                }.getOrElse { error ->
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.logger.log(Level.SEVERE, "DalvaVel finished with exception", error)
                    }
                    AuctionResult.Failure(error.message ?: "")
                }
            }
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.INFO, "$logTag DalvaVel finished with: $result")
            }
            when (result) {
                is AuctionResult.Success -> {
                    // The won ad becomes the held ad before finishing, so onLoadFinished takes its
                    // success path.
                    updateAd(result.ad)
                    reportAndFinish(currentAd, result.resultInfo, isFromMediator = showIfFails)
                }
                is AuctionResult.Failure -> {
                    reportAndFinish(lastError = result.message, isFromMediator = showIfFails)
                }
            }
        }
    }

    /**
     * With a floor and no ad, DalvaVel runs only if featureController allows that floor, otherwise
     * the cycle ends. Otherwise, DalvaVel runs with the ad's revenue as floor, or no floor, unless
     * the call came from an interrupt.
     */
    private fun handleDalvaVelOrCache(
        existingAd: Interstitial? = null,
        floor: Floor? = null,
        isFromMediator: Boolean = false,
    ) {
        // The mediator step is over on every path through here.
        mediatorJob?.cancel()

        if (floor != null && existingAd == null) {
            // For example, if the floor is past the end of the cycle and DalvaVel is not allowed,
            // the cycle finishes with isFailed = true.
            val isEndOfCycle = featureController.isEndOfCycle(floor)

            if (featureController.canLoadDalvaVel(floor)) {
                loadDalvaVel(
                    floor = floor,
                    isCheckingMediator = false,
                    showIfFails = isEndOfCycle,
                )
                return
            }
            onLoadFinished(isFailed = isEndOfCycle)
            return
        }
        // On the interrupt path (isFromMediator = true) with an ad or no floor, nothing is
        // started, and interruptLoad ends the cycle itself.
        if (!isFromMediator) {
            val pbFloor = existingAd?.impressionData?.let { Floor(it.revenue) }
            loadDalvaVel(
                floor = pbFloor,
                isCheckingMediator = true,
                showIfFails = true,
            )
        }
    }

    /**
     * Logs any auction data, then hands off to handleDalvaVelOrCache. Results that are neither
     * success nor failure only get their auction data logged.
     */
    private fun handleMediatorResult(result: LoadResult<*>, isFromMediator: Boolean) {
        result.getAuctionData()?.let { analytics.logAuction(it) }

        val properties = loadProperties
        if (result is InterstitialResult.SuccessResult) {
            val ad = result.ad
            // The mediator ad is stored with its auction data and floor, which the reuse path in
            // loadMediator later reads back.
            adLoader.setMediatorAd(ad, result.auctionData, properties.customFloorData)
            cacheEvents.value = mapOf(adUnitKey to ad.impressionData)
            handleDalvaVelOrCache(currentAd, properties.customFloorData.priceFloor, isFromMediator)
            return
        }
        if (result is InterstitialResult.FailResult) {
            // The failure is reported before the floor decision, so featureController can already
            // account for it in canLoadDalvaVel and isEndOfCycle.
            featureController.onMediatorFailed()
            handleDalvaVelOrCache(
                floor = properties.customFloorData.priceFloor,
                isFromMediator = isFromMediator,
            )
        }
    }

    /**
     * Forced attempts take their delay from timeoutController, the others from featureController's
     * retry timer. For example, 5000 from either becomes a 5 s wait.
     */
    private fun scheduleCache(isForce: Boolean) {
        val cacheDelay = (if (isForce) timeoutController else featureController.retryTimer())
            .nextDelayMillis()
            .toDuration(DurationUnit.MILLISECONDS)

        if (InterstitialLog.isEnabled) {
            InterstitialLog.logger.log(Level.FINE, "$logTag Schedule cache in: $cacheDelay")
        }

        // Replaces the reference without cancelling an earlier job, but start() cancels whichever
        // job is stored when it runs.
        cacheJob = scope.launch {
            delay(cacheDelay)
            if (InterstitialLog.isEnabled) {
                InterstitialLog.logger.log(Level.FINE, "$logTag Start by scheduled cache")
            }
            start()
        }
    }

    /**
     * Closes the DalvaVel step in the attempt log, then ends the cycle. isFromMediator becomes
     * onLoadFinished's isFailed.
     */
    private fun reportAndFinish(
        ad: Interstitial? = null,
        resultInfo: LoadResultInfo? = null,
        lastError: String? = null,
        isFromMediator: Boolean,
    ) {
        // When called from inside dalvaVelJob this cancels its own coroutine, but nothing below
        // suspends, so the logging and finish still run.
        dalvaVelJob?.cancel()
        loadLogger.onStepFinished(
            AdProvider.DALVAVEL,
            ad?.impressionData,
            lastError,
            resultInfo = resultInfo,
            network = ad?.impressionData?.network,
            creativeId = ad?.impressionData?.creativeId,
        )
        onLoadFinished(isFailed = isFromMediator)
    }

    /**
     * Interrupts without detaching the mediator and adopts any ad the auction already won. Returns
     * Success with the impression data only when ad.show returns true, otherwise Nothing.
     */
    override fun show(activity: Activity, placement: String): PlacementResult {
        interruptLoad(
            needDetachMediator = false,
            needDestroyDalvaVel = true,
        )

        var result: PlacementResult = PlacementResult.Nothing
        // On the main thread it shows directly, and a thrown exception yields the Nothing result.
        if (isMainThread()) {
            result = runCatching {
                val ad = currentAd
                if (ad != null && ad.show(activity, placement)) {
                    mediatorController.onAdShown()
                    loadProperties.markShown()
                    PlacementResult.Success(ad.impressionData)
                } else {
                    result
                }
            }.getOrElse { result }
        } else {
            // Off the main thread it posts the show to the main looper and blocks on the latch.
            // countDown before await's return makes holder's new value visible here.
            val latch = CountDownLatch(1)
            var holder: PlacementResult = result

            Handler(
                Looper.getMainLooper()
            ).post {
                try {
                    val ad = currentAd
                    holder = if (ad != null) {
                        if (ad.show(activity, placement)) {
                            mediatorController.onAdShown()
                            loadProperties.markShown()
                            PlacementResult.Success(ad.impressionData)
                        } else {
                            PlacementResult.Nothing
                        }
                    } else {
                        PlacementResult.Nothing
                    }
                } catch (e: Exception) {
                    // the caller keeps the "not shown" result
                } finally {
                    latch.countDown()
                }
            }

            try {
                // If the wait is interrupted, the interrupt flag is restored and holder may still
                // be Nothing because the posted block has not run.
                latch.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }

            result = holder
        }

        return result
    }

    /**
     * Picks the ad unit string for a load: redirect targets for a Primary unit, otherwise the
     * mediator unit when mediation is enabled, otherwise null.
     */
    private fun getAdUnitIdForLoad(): String? {
        // Throws ClassCastException unless the provider is in the Loaded state. This also runs
        // during construction, for dalvaVelController.
        val adsConfig = (adProvider.getConfig() as AdsConfigProvider.Loaded).config
        if (adsConfig.getRedirect().isEnabled && config.type == MediatorType.Primary) {
            // Mode 0 joins the interstitial unit with a single target, for example "A;B". Mode 1
            // appends every target, for example "A;B;C" for targets B and C.
            return when (adsConfig.getRedirect().getMode().ordinal) {
                0 -> "${adsConfig.getInterstitialConfig().adUnitId};${adsConfig.getRedirect().getTargetAdUnit()}"
                1 -> "${adsConfig.getInterstitialConfig().adUnitId};${
                    adsConfig.getRedirect().getTargetAdUnits().joinToString(";")
                }"
                else -> throw NoWhenBranchMatchedException()
            }
        }
        if (adsConfig.getInterstitialConfig().getMediatorConfig().enabled) {
            return mediatorAdUnit
        }
        return null
    }

    /**
     * Also called by start() from inside the cache job itself, which then cancels its own
     * coroutine.
     */
    override fun cancelCacheJob() {
        cacheJob?.cancel()
        cacheJob = null
    }
}
