/*
 * Loads and shows interstitial ads, falling back to a LanviTec cross-promo ad when no cached ad
 * can be shown. A swappable load-cycle manager loads ads inside `scope`. Loads are triggered by
 * enable, session, network and init signals, and the manager's cached ads, ad events and load
 * events are forwarded into this class's flows. `showInterstitial` first runs
 * `checkShowConditions`, then shows the placement's cached ad or calls `showLanviTec`, and sends
 * analytics for the needed show and any failure. `currentInterstitial` holds the fallback ad and
 * is replaced only through `setLanviTecAd`; `loadCycleManager` and `scope` are replaced together
 * by `switchLoadCycle`.
 */
package ads.interstitial

import adevents.AdEvent
import adslogging.AdsLog
import adsstate.AdsState
import adsstate.InitState
import android.app.Activity
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.Event
import interstitial2.InterstitialConfig
import base.AdStateProvider
import coroutine.AppScopes
import lanvitec.LanviTecAd
import lanvitec.LanviTecCallback
import cycles.LoadCycleManagerA
import cycles.LoadCycleManagerB
import di.InterstitialDependencies
import impression.AdEventContext
import impression.AdImpression
import impression.ImpressionId
import loadcycle.LoadCycle
import loadcycle.LoadCycleManagerImpl
import loadcycle.LoadResult
import loadcycle.ShowResult
import loadevents.AdLoadEvent
import loadstate.LoadCycleState
import log.BaseLog
import logging.InterstitialLog
import mediator.MediatorBiddingException
import mediator.MediatorMainException
import ads.config.MultiPlacementConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.logging.Level

class InterstitialControllerImpl(
    private val dependencies: InterstitialDependencies
) : InterstitialController, AdStateProvider {

    private var pendingLoadJob: Job? = null
    @Volatile
    private var currentInterstitial: InterstitialAd2? = null
    /**
     * Collector that copies the fallback ad's state into `stateEmitter`. It is cancelled whenever
     * the fallback is replaced or cleared.
     */
    private var lanviTecStateJob: Job? = null

    private val dependencies2 = dependencies.dependencies2
    private val lanviTec = dependencies.lanviTec
    private val request = dependencies.request
    private val switches = dependencies.switches
    private val stateEmitter = dependencies.stateEmitter
    private val networkMonitor = dependencies.networkMonitor
    private val sessionTracker = dependencies.sessionTracker
    private val activityTracker = dependencies.activityTracker
    private val firstShowState = dependencies.firstShowState
    private val levelAttemptLimiter = dependencies.levelAttemptLimiter
    private val userActionLimiter = dependencies.userActionLimiter
    private val interDelayRepo = dependencies.interDelayRepo
    private val loadTimers = dependencies.loadTimers

    /**
     * With no buffer, `emit` suspends until every current subscriber takes the impression, so
     * emits are launched on the main scope instead of blocking the caller.
     */
    private val showEvents: MutableSharedFlow<AdImpression> = MutableSharedFlow()
    private val showEventsFlow: SharedFlow<AdImpression> = showEvents
    private val loadEvents: MutableSharedFlow<AdLoadEvent> = MutableSharedFlow()
    private val loadEventsFlow: Flow<AdLoadEvent> = loadEvents

    /**
     * Up to 16 forwarded ad events can wait here before `emit` from the load cycle suspends.
     */
    private val emitFlow = MutableSharedFlow<AdEvent>(extraBufferCapacity = 16)
    private val interFlow: Flow<AdEvent> = emitFlow

    private val adsState = dependencies.adsStateController

    /**
     * Lazily created. The first cached-ads collector in `createLoadCycle` creates it on first
     * access, and every cached-ads emission replaces its map.
     */
    private val eventsLazy = lazy { MutableStateFlow<Map<String, AdImpression>>(emptyMap()) }

    /**
     * A single mutex shared by every load-cycle manager built here, including replacements made by
     * `switchLoadCycle`.
     */
    private val mutex = Mutex()

    /**
     * `SupervisorJob` keeps one failing collector from cancelling the rest. The scope is a `var`
     * because `switchLoadCycle` cancels it and creates a new one.
     */
    private var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var loadCycleManager: LoadCycleManagerImpl<InterstitialAd2, InterstitialConfig, LoadCycleState>

    private var interstitialConfig: InterstitialConfig

    /**
     * `loadCycleManager` is assigned before `adsState` is updated, so any collector woken by the
     * init state calls `load` on the manager that was just built.
     */
    init {
        val config = dependencies.controllerConfig
        loadCycleManager = createLoadCycle(dependencies, config.getLoadCycleConfig().getMultiPlacementConfig())
        adsState.update(
            AdsState.Init(config = config.getInitConfig())
        )
        interstitialConfig = config
    }

    /**
     * Resets the load timer and records the attempt before each load. On success, `createLanviTec`
     * returns early if a fallback already exists or init is still waiting.
     */
    private suspend fun load(
        loadCycle: LoadCycleManagerImpl<InterstitialAd2, InterstitialConfig, LoadCycleState>
    ) {
        loadTimers.getLoadTimer().reset()
        dependencies.loadAttemptTracker.onLoadAttempt()
        val result = loadCycle.load()
        // A successful load also prepares a cross-promo fallback when allowed
        if (result is LoadResult.Success && lanviTec.canShow(null)) {
            createLanviTec(result.impressionId)
        }
    }

    /**
     * Equal configs leave everything untouched. Otherwise the old manager is destroyed and the old
     * scope is cancelled, which stops every collector launched for it. The new scope must exist
     * before `createLoadCycle` runs, because that method launches into `scope`.
     * `interstitialConfig` is not changed here. The fallback state job runs in
     * `AppScopes.mainScope`, so it survives the switch.
     */
    private suspend fun switchLoadCycle(
        dependencies: InterstitialDependencies,
        oldConfig: MultiPlacementConfig,
        newConfig: MultiPlacementConfig
    ) {
        if (oldConfig == newConfig) {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.javaLogger.log(
                    Level.INFO,
                    "LoadCycleController switch is not needed: multi placement configs are identical"
                )
            }
            return
        }
        if (InterstitialLog.isEnabled) {
            InterstitialLog.javaLogger.log(
                Level.INFO,
                "LoadCycleController switch"
            )
        }
        loadCycleManager.destroy()
        scope.cancel()
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        loadCycleManager = createLoadCycle(dependencies, newConfig)
    }

    /**
     * Checks the load cycle's ads first, then the fallback, which may be null (hence `it?.`). It
     * returns the impression of the first ad that is showing, or null if none is showing.
     */
    override fun getCurrentAd(): AdImpression? {
        return (loadCycleManager.getAds() + currentInterstitial)
            .firstOrNull { it?.isShowing() == true }
            ?.getImpression()
    }

    override fun getLoadEvents(): Flow<AdLoadEvent> {
        return loadEventsFlow
    }

    /**
     * The cached path needs both an enabled placement and a ready cycle. The fallback path does
     * not check whether the placement is enabled: with a disabled placement, a non-null fallback
     * and `lanviTec.canShow` true, the result is still true.
     */
    override fun isAvailable(placement: String): Boolean {
        val adData = interstitialConfig.isPlacementEnabled(placement)
        if (adData && loadCycleManager.isReady(placement)) return true
        if (currentInterstitial == null) return false
        return lanviTec.canShow(placement)
    }

    /**
     * Gates run in a fixed order, and the first one that fails returns false. Server, local and
     * network failures only log. Later gates also call `onBlocked` with an issue code and, for the
     * interstitial delay only, the delay value.
     */
    private fun checkShowConditions(
        placement: String,
        logger: BaseLog,
        onBlocked: (issue: String, delay: Long?) -> Unit
    ): Boolean {
        if (!dependencies2.serverEnabled.get()) {
            if (logger.isEnabled) {
                logger.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed: disabled on server."
                )
            }
            return false
        }

        if (!dependencies2.localEnabled.get()) {
            if (logger.isEnabled) {
                logger.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed: disabled locally."
                )
            }
            return false
        }

        // The network is checked only when offline showing is disabled.
        if (!interstitialConfig.isOfflineShowEnabled() && !networkMonitor.isNetworkAvailable()) {
            if (logger.isEnabled) {
                logger.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed: network is not available"
                )
            }
            return false
        }

        if (adsState.stateFlow.value.initState == InitState.Waiting) {
            if (logger.isEnabled) {
                logger.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed: limited by init delay."
                )
            }
            onBlocked("init_delay", null)
            return false
        }

        // Example: with a delay of 30000 and a last show 10000 ms ago, 10000 < 30000, so the show
        // is blocked and 30000 is reported as the delay.
        if (System.currentTimeMillis() - switches.lastShowTime.get() < interstitialConfig.getDelay()) {
            if (logger.isEnabled) {
                logger.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed: limited by interstitial."
                )
            }
            onBlocked("inter_time", interstitialConfig.getDelay())
            return false
        }

        if (!interstitialConfig.isPlacementEnabled(placement)) {
            if (logger.isEnabled) {
                logger.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed: placement $placement disabled."
                )
            }
            onBlocked("placement_disabled", null)
            return false
        }

        val actionCounter = userActionLimiter.actionCounter
        // A limit of 0 or less turns this gate off, and a null `usedActionCount` skips it.
        // Example: count 7, used 5, limit 3 gives 2 < 3, so the show is blocked.
        if (userActionLimiter.limit > 0) {
            val usedActionCount = userActionLimiter.usedActionCount
            if (usedActionCount != null &&
                actionCounter.state.count - usedActionCount < userActionLimiter.limit
            ) {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.javaLogger.log(
                        Level.FINE,
                        "Show attempt failed: user action not passed, userActionCount=${actionCounter.state.count}" +
                                ", usedActionCount=$usedActionCount, limit=${userActionLimiter.limit}"
                    )
                }
                if (logger.isEnabled) {
                    logger.javaLogger.log(
                        Level.INFO,
                        "Show attempt failed: limited by user action count."
                    )
                }
                onBlocked("action_delay", null)
                return false
            }
        }

        // Applies only until a cached ad has been shown successfully and only when the configured
        // attempt count is positive. Example with config 3 and firstPlacements {"level_end"}: a
        // client attempt of 2 is blocked; 3 passes only for "level_end"; 4 passes for any
        // placement. With config 3, client 3 and an empty list, the show is blocked.
        if (!firstShowState.firstShowPassed().get()) {
            if (levelAttemptLimiter.config.getLevelAttempt() > 0) {
                val clientLevelAttempt = levelAttemptLimiter.attemptTracker.settings.prefs.levelAttempt().get()
                val configLevelAttempt = levelAttemptLimiter.config.getLevelAttempt()
                val firstPlacements = levelAttemptLimiter.config.firstPlacements

                if (clientLevelAttempt < configLevelAttempt) {
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.javaLogger.log(
                            Level.FINE,
                            "Show attempt failed: first show not passed, " +
                                    "limit not reached, clientLevelAttempt=$clientLevelAttempt, configLevelAttempt=$configLevelAttempt"
                        )
                    }
                } else if (clientLevelAttempt == configLevelAttempt && firstPlacements.isEmpty()) {
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.javaLogger.log(
                            Level.FINE,
                            "Show attempt failed: first show not passed, limit reached, " +
                                    "but firstPlacements is empty, placement=$placement"
                        )
                    }
                } else {
                    // Reached when the client attempt is at least the config, excluding the
                    // equal-with-empty-list case. Returning true here skips nothing, because this
                    // is the last gate.
                    if (clientLevelAttempt != configLevelAttempt || firstPlacements.contains(placement)) {
                        return true
                    }
                    if (InterstitialLog.isEnabled) {
                        InterstitialLog.javaLogger.log(
                            Level.FINE,
                            "Show attempt failed: first show not passed, limit reached, " +
                                    "but placement is not first, placement=$placement, firstPlacements=$firstPlacements"
                        )
                    }
                }

                // Shared by the three blocking branches above.
                if (logger.isEnabled) {
                    logger.javaLogger.log(
                        Level.INFO,
                        "Show attempt failed: blocked by level attempt"
                    )
                }
                onBlocked("level_attempt", null)
                return false
            }
        }

        return true
    }

    /**
     * The same state is written both by load-cycle code and by the fallback mirroring job.
     */
    override fun getStateFlow(): Flow<Int> {
        return stateEmitter.state.asStateFlow()
    }

    /**
     * Synchronized with `setLanviTecAd`, so the null check and the replacement cannot interleave
     * with another writer. The new ad reuses the impression id of the load that triggered it, and
     * both timestamps come from one clock.
     */
    @Synchronized
    private fun createLanviTec(impId: ImpressionId) {
        if (currentInterstitial == null && adsState.stateFlow.value.initState != InitState.Waiting) {
            var newInterstitial: LanviTecAd? = null
            lanviTec.provider.campaigns.getCampaign()?.let { controllerConfig ->
                newInterstitial = LanviTecAd(
                    AdEventContext(
                        AdType.INTERSTITIAL,
                        impId,
                        0.0,
                        lanviTec.provider.clock.now(),
                        lanviTec.provider.clock.now(),
                        AdNetwork.LanviTec,
                        creativeId = controllerConfig.getCreativeId()
                    ),
                    LanviTecCallback(),
                    controllerConfig
                )
            }
            newInterstitial?.let {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.javaLogger.log(
                        Level.INFO,
                        "LanviTec interstitial created."
                    )
                }
            }
            // When no campaign exists, this passes null, which only cancels any mirroring job and
            // leaves the fallback empty.
            setLanviTecAd(newInterstitial)
        }
    }

    override fun getEvents(): SharedFlow<AdImpression> {
        return showEventsFlow
    }

    /**
     * A cycle that is not ready can be covered by a fallback, but only if the fallback exists, is
     * not already showing, and LanviTec allows it. The gates use `AdsLog` and a no-op `onBlocked`,
     * so this check never sends limited events. It uses the current activity, not the resumed one
     * that `showInterstitial` uses.
     */
    override fun canShow(placement: String): Boolean {
        if (!loadCycleManager.isReady(placement)) {
            val interstitial = currentInterstitial
            if (interstitial == null ||
                interstitial.isShowing() ||
                !lanviTec.canShow(placement)
            ) {
                return false
            }
        }

        val activity = activityTracker.getCurrentActivity()
        return activity != null && checkShowConditions(placement, AdsLog) { _, _ -> }
    }

    /**
     * An enabled multi-placement config builds `LoadCycleManagerA` with the full config; otherwise
     * `LoadCycleManagerB` gets only the default config. Every collector below is launched in the
     * current `scope`, so cancelling that scope stops them all.
     */
    private fun createLoadCycle(
        dependencies: InterstitialDependencies,
        config: MultiPlacementConfig
    ): LoadCycleManagerImpl<InterstitialAd2, InterstitialConfig, LoadCycleState> {
        val loadCycle: LoadCycleManagerImpl<InterstitialAd2, InterstitialConfig, LoadCycleState> =
            if (config.isEnabled) {
                LoadCycleManagerA(
                    dependencies,
                    config,
                    mutex
                )
            } else {
                LoadCycleManagerB(
                    dependencies,
                    config.defaultConfig,
                    mutex
                )
            }

        // Enable turning on, session signals, a later network recovery, and any init state other
        // than waiting each start a `load`. `drop(1)` skips the network value present at
        // subscription, so only a later change to available triggers a load.
        val enabledFlow = dependencies2.enabledFlow
        // Any of these signals triggers a new load attempt
        merge(
            enabledFlow.filter { it },
            sessionTracker.observeSessionState(true),
            networkMonitor.observeNetworkAvailability().drop(1).filter { it },
            adsState.stateFlow.filter { it.initState != InitState.Waiting }
        ).onEach {
            load(loadCycle)
        }.launchIn(scope)

        // A separate collector from the load trigger above, so the order of reset and load on one
        // session signal is not fixed.
        merge(sessionTracker.observeSessionState(true))
            .onEach {
                loadCycle.reset()
            }.launchIn(scope)

        // Turning loading off resets the cycle and destroys any fallback ad.
        merge(enabledFlow.filter { !it })
            .onEach {
                loadCycle.reset()
                setLanviTecAd(null)
            }.launchIn(scope)

        // Collecting a state flow delivers its current value first, so this also updates the delay
        // once at subscription.
        stateEmitter.state.asStateFlow()
            .onEach {
                updateInterDelay()
            }.launchIn(scope)

        // These three collectors forward the cycle's cached ads, ad events and load events into
        // this class's flows.
        loadCycle.getCachedAds().onEach(eventsLazy.value::emit).launchIn(scope)
        loadCycle.getAdEvents().onEach(emitFlow::emit).launchIn(scope)
        loadCycle.getLoadEvents().onEach(loadEvents::emit).launchIn(scope)
        return loadCycle
    }

    override fun disableLoading() {
        dependencies2.setEnabled(false)
    }

    /**
     * Destroys the previous fallback and cancels its mirroring before storing the new one, so at
     * most one fallback and one mirroring job exist. Passing null stops after clearing.
     */
    @Synchronized
    private fun setLanviTecAd(ad: LanviTecAd?) {
        currentInterstitial?.destroy()
        lanviTecStateJob?.cancel()
        lanviTecStateJob = null
        currentInterstitial = ad
        ad ?: return
        lanviTecStateJob = ad.stateFlow.onEach { adState ->
            stateEmitter.state.value = adState
        }.launchIn(AppScopes.mainScope)
    }

    override fun enableLoading() {
        dependencies2.setEnabled(true)
    }

    /**
     * Returns an issue string, where "success" means the fallback was shown. `createLanviTec`
     * reuses an existing fallback rather than replacing it. On failure, a non-IDLE cycle state's
     * issue overrides `defaultIssue`. Unlike the cached-ad success path, this path does not mark
     * the first show or notify the user action limiter.
     */
    private fun showLanviTec(
        placement: String,
        adapter: LoadCycle<InterstitialAd2, InterstitialConfig, LoadCycleState>,
        activity: Activity,
        defaultIssue: String
    ): String {
        return if (lanviTec.canShow(placement)) {
            createLanviTec(adapter.getImpressionId())
            val cpInter = currentInterstitial
            if (cpInter != null && cpInter.show(activity, placement)) {
                AppScopes.mainScope.launch {
                    showEvents.emit(cpInter.getImpression())
                }
                "success"
            } else {
                if (InterstitialLog.isEnabled) {
                    InterstitialLog.javaLogger.log(
                        Level.INFO,
                        "Show attempt failed: lanvitec show failed"
                    )
                }
                if (adapter.getState() != LoadCycleState.IDLE)
                    adapter.getState().issue
                else defaultIssue
            }
        } else {
            if (InterstitialLog.isEnabled) {
                InterstitialLog.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed: not cached & LanviTec conditions are not met"
                )
            }
            defaultIssue
        }
    }

    /**
     * Gate failures return false before any needed event is sent; the reason goes only through
     * `sendShowLimited`. After the gates pass, a needed event is always sent, and every
     * non-"success" issue also sends a failed event.
     */
    override fun showInterstitial(placement: String): Boolean {
        val trackingInfo = request.analytics
        val trackListener = request.eventInfo
        val logger = InterstitialLog
        if (logger.isEnabled) {
            logger.javaLogger.log(Level.INFO, "Show attempt ($placement)")
        }

        // True means every gate passed.
        val noShowReason = checkShowConditions(
            placement,
            logger
        ) { issue, delay ->
            request.sendShowLimited(placement, issue, delay)
        }

        if (!noShowReason) {
            return false
        }

        val neededEvent = Event.Builder(
            "ad_interstitial_needed",
            8,
            false,
            false
        )
        trackListener.addParams(neededEvent, null)
        neededEvent.putParam(placement, "placement")
        neededEvent.build().send(trackingInfo)

        // Without a resumed activity, the issue is "background" and no show is tried.
        val activity = activityTracker.getResumedActivity()
        val issue: String = if (activity == null) {
            if (logger.isEnabled) {
                logger.javaLogger.log(
                    Level.INFO,
                    "Show attempt failed($placement): no resumed activity."
                )
            }
            "background"
        } else {
            // Only the load cycle's ads are checked here; a fallback ad that is already showing
            // does not produce "showing".
            val state = loadCycleManager.getAds()
            val isShowing = state.any { item ->
                item.isShowing()
            }

            if (isShowing) {
                if (logger.isEnabled) {
                    logger.javaLogger.log(
                        Level.WARNING,
                        "Show attempt failed($placement): already showing."
                    )
                }
                "showing"
            } else {
                // No cycle for the placement reports "no_fill" without trying the fallback.
                val adapter = loadCycleManager.getLoadCycle(placement)
                if (adapter == null) {
                    if (logger.isEnabled) {
                        logger.javaLogger.log(
                            Level.INFO,
                            "Show attempt failed($placement): no load cycle"
                        )
                    }
                    "no_fill"
                } else if (adapter.isLoading() && interstitialConfig.isDalvaVelWaitEnabled()) {
                    // While the cycle is still loading and waiting is enabled, a fallback that
                    // already exists is tried; otherwise the cycle's own issue is reported.
                    if (currentInterstitial != null) {
                        if (logger.isEnabled) {
                            logger.javaLogger.log(
                                Level.INFO,
                                "Show attempt lanvitec: dalvavel in progress"
                            )
                        }
                        showLanviTec(placement, adapter, activity, "wait_dalvavel")
                    } else {
                        if (logger.isEnabled) {
                            logger.javaLogger.log(
                                Level.INFO,
                                "Show attempt failed($placement): load in progress"
                            )
                        }
                        adapter.getState().issue
                    }
                } else {
                    // Success marks the first show as passed, which disables the level-attempt
                    // gate, records the show for the action limiter, and destroys the fallback. A
                    // non-success result tries the fallback with "no_fill" as the default issue.
                    try {
                        val result = adapter.show(activity, placement)
                        if (result is ShowResult.Success) {
                            firstShowState.firstShowPassed().set(true)
                            userActionLimiter.onAdShown()
                            setLanviTecAd(null)
                            AppScopes.mainScope.launch {
                                showEvents.emit(result.impression)
                            }
                            "success"
                        } else {
                            showLanviTec(placement, adapter, activity, "no_fill")
                        }
                    } catch (e: MediatorBiddingException) {
                        if (logger.isEnabled) {
                            logger.javaLogger.log(
                                Level.INFO,
                                "Show attempt lanvitec: mediator bidding in progress"
                            )
                        }
                        showLanviTec(placement, adapter, activity, "loading_bidding")
                    } catch (e: MediatorMainException) {
                        if (logger.isEnabled) {
                            logger.javaLogger.log(
                                Level.INFO,
                                "Show attempt lanvitec: mediator main in progress"
                            )
                        }
                        showLanviTec(placement, adapter, activity, "loading_mediator")
                    } catch (e: Exception) {
                        if (logger.isEnabled) {
                            logger.javaLogger.log(
                                Level.WARNING,
                                "Show attempt failed($placement): show error",
                                e
                            )
                        }
                        "no_fill"
                    }
                }
            }
        }

        // The failed event carries the placement and the resolved issue.
        if (issue != "success") {
            val noNeededEvent = Event.Builder(
                "ad_interstitial_needed_failed",
                8,
                false,
                false
            )
            trackListener.addParams(noNeededEvent, null)
            noNeededEvent.putParam(placement, "placement")
            noNeededEvent.putParam(issue, "issue")
            noNeededEvent.build().send(trackingInfo)
            return false
        }
        return true
    }

    /**
     * Launches the repository update on the main scope and returns at once, without waiting for it
     * to finish.
     */
    override fun updateInterDelay() {
        AppScopes.mainScope.launch {
            interDelayRepo.update()
        }
    }
}
