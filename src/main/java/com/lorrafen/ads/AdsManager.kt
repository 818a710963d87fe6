/*
 * Gives the app one process-wide entry point to the ad SDK. It waits for consent, builds
 * analytics, then builds the ad controllers if the remote ad config enables them. Construction
 * starts a consent-gated Rx chain: analytics is initialized on an io thread, then the config is
 * read and AdsManagerComponent is built on the main thread, and each outcome is recorded in one of
 * two state flags. Each ad forwarding method checks its flag through checkIsReady and either calls
 * the component or returns a fixed default. initSubject and events both signal that init has
 * finished in any outcome, and stateFlow mirrors the banner, interstitial and rewarded toggles.
 */
package com.lorrafen.ads

import android.app.Application
import android.os.Build
import android.widget.FrameLayout
import com.lorrafen.Singleton
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.ads.analytics.AnalyticsController
import com.lorrafen.ads.analytics.AnalyticsControllerExt
import com.lorrafen.ads.analytics.di.AnalyticsComponent
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.AdsConfigManager
import com.lorrafen.ads.config.AdsConfigManagerImpl
import com.lorrafen.ads.controller.AdControllerInfoProviderProxy
import com.lorrafen.ads.controller.banner.BannerPosition
import com.lorrafen.ads.controller.gamedata.GameDataControllerImpl
import com.lorrafen.ads.controller.nativead.NativeAd
import com.lorrafen.ads.controller.rewarded.RewardedControllerSampleApi
import com.lorrafen.ads.di.AdsManagerComponent
import com.lorrafen.ads.di.AdsManagerDi
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.settings.SettingsImpl
import com.lorrafen.ads.utils.AdApplicationTracker
import com.lorrafen.analytics.Analytics
import com.lorrafen.config.Config
import com.lorrafen.consent2.Consent
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.stability.Stability
import com.lorrafen.utils.CalendarProviderImpl
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.ConnectionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.llew.huawei.verifier.LoadedApkHuaWei
import com.yandex.metrica.YandexMetrica
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function3
import io.reactivex.subjects.CompletableSubject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.asFlow
import kotlin.jvm.JvmStatic

/**
 * Instances come only from the companion ModuleHolder, which is given the private constructor. All
 * init work starts from the constructor, so creating the instance is what triggers the consent
 * wait.
 */
@Singleton
class AdsManager private constructor(
    private val application: Application
) : AdsManagerApi, AdsManagerSampleApi, AdsComponent {

    /**
     * Both the success and the error path call onComplete. Completion therefore means only that
     * init is over, not that ads are active.
     */
    private val initSubject: CompletableSubject = CompletableSubject.create()

    /**
     * Completed together with initSubject: init has finished as active, disabled or failed.
     */
    override val events: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * Triple of the banner, interstitial and rewarded enabled flags; all false until ads are
     * active.
     */
    private val adsState = MutableStateFlow<Any?>(Triple(false, false, false))
    /**
     * Read-only view of adsState. It holds the all-false Triple when ads are disabled or init
     * failed, because only initializeAds ever writes a new value.
     */
    override val stateFlow: StateFlow<Any?> = adsState.asStateFlow()

    /* Init step flags: 0 - not initialized, 1 - disabled, 2 - active, 3 - init failed */
    private var analyticsInitState by AdsManagerInitStateProperty()
    /**
     * Analytics and ads are tracked separately. For example, analytics can be 2 while ads are 1
     * when the config disables ads, so ANR and crash intervals still work with ads off.
     */
    private var adsInitState by AdsManagerInitStateProperty()

    /**
     * Built on first access. That is usually initializeAnalytics on an io thread, but a
     * levelAttempt access before consent also builds it. GameDataControllerImpl is given the same
     * SettingsImpl instance that is exposed as di.settings.
     */
    private val di: AdsManagerDi by lazy {
        val settings = SettingsImpl(application)
        AdsManagerDi(
            application = application,
            settings = settings,
            connectionManager = ConnectionManager.getInstance(application),
            applicationTracker = AdApplicationTracker(application, Lifecycle.asSessionTracker()),
            activityTracker = Lifecycle.asActivityTracker(),
            sessionTracker = Lifecycle.asSessionTracker(),
            analytics = Analytics.getInstance(),
            consentApi = Consent.getInstance(),
            stability = Stability.getInstance(),
            calendar = CalendarProviderImpl(),
            configApi = Config.getInstance(),
            abTestApi = AbTestManager.getInstance(),
            gameDataController = GameDataControllerImpl(settings)
        )
    }

    /**
     * Used only on the disabled and failed paths, so it may never be created.
     */
    private val adsManagerLogger: AdsManagerLogger by lazy {
        AdsManagerLogger(Analytics.getInstance())
    }

    /**
     * The same three instances are handed to AnalyticsComponent as a list and later to
     * AdsManagerComponent as a map. Analytics is built first, so both components end up holding
     * the same objects.
     */
    private val adControllerInfoProviderProxy: Map<AdType, AdControllerInfoProviderProxy> =
        mapOf(
            AdType.BANNER to AdControllerInfoProviderProxy(),
            AdType.INTERSTITIAL to AdControllerInfoProviderProxy(),
            AdType.REWARDED to AdControllerInfoProviderProxy()
        )

    /**
     * Written on the io thread in initializeAnalytics and read from whichever thread calls the
     * public API.
     */
    @Volatile
    private lateinit var analyticsController: AnalyticsControllerExt
    /**
     * Assigned only when the config enables ads. Reading it in any other state would throw, which
     * is why every access goes through withAdsComponentReady.
     */
    private lateinit var adsManagerComponent: AdsManagerComponent
    /**
     * Assigned in initializeAnalytics, not in initializeAds. The main-thread step reads it even
     * when ads turn out to be disabled.
     */
    private lateinit var configManager: AdsConfigManager

    init {
        // Bridges the Rx completion to the coroutine deferred, so callers of either API see the
        // same moment.
        initSubject.subscribe { events.complete(Unit) }
        // Failures in these setup calls are only logged. The consent wait below still starts.
        try {
            applyHuaweiFix(application)

            // Turns off location tracking and statistics sending in the Yandex Metrica library for
            // this application.
            YandexMetrica.setLocationTracking(application, false)
            YandexMetrica.setStatisticsSending(application, false)
        } catch (throwable: Throwable) {
            AdsLog.e("AdsManagerTools init error: ${throwable.message}", throwable)
        }

        // Init AdsManager after consent will be available
        Consent.asConsentObservable()
            .subscribeOn(Schedulers.io())
            .filter { isConsentAvailable -> isConsentAvailable }
            .take(1)
            .ignoreElements()
            .observeOn(Schedulers.io())
            .doOnComplete {
                // Runs after the first true consent value, because take(1) ends the stream and
                // ignoreElements turns it into a completion. It must finish before the main-thread
                // step, because that step reads configManager, which is assigned here.
                initializeAnalytics()
                analyticsInitState = 2
            }
            .doOnError { throwable ->
                AdsLog.e("AdsManager init analytics error: ${throwable.message}", throwable)
                // Reached if the consent stream errors or initializeAnalytics throws. The same
                // error then flows past the observeOn to the ads doOnError, so adsInitState also
                // ends as 3.
                analyticsInitState = 3
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // The config is read once, on the main thread. It becomes initialConfig for the
                // component.
                val config = configManager.getConfig()
                // Example: if isEnabled is false, the module-disabled event is logged and the
                // state becomes 1, so later banner or rewarded calls return their defaults.
                adsInitState = if (config.isEnabled) {
                    initializeAds(initialConfig = config)
                    // The flag becomes 2 only after initializeAds returns. If initializeAds
                    // throws, the error goes to the doOnError below, the state becomes 3 and init
                    // still completes.
                    2
                } else {
                    adsManagerLogger.logModuleDisabled()
                    1
                }
                // Reached for both state 1 and state 2, so waiters are released even when ads are
                // off.
                initSubject.onComplete()
            }
            .doOnError { throwable ->
                AdsLog.e("AdsManager init ads error: ${throwable.message}", throwable)
                // Logged to analytics and recorded in Crashlytics before the state changes. Any
                // component reading the state afterwards already sees the failure reported.
                adsManagerLogger.logModuleInitFailed()
                FirebaseCrashlytics.getInstance().recordException(throwable)

                adsInitState = 3
                // Without this, initCompletable, events, interstitialState and rewardedState would
                // wait forever after a failure.
                initSubject.onComplete() // Force complete
            }
            .subscribe({}, { /* Already handled in doOnError above */ })
    }

    /**
     * Completes for active, disabled and failed alike. Callers that need to know whether ads run
     * should check an enabled stream after it completes.
     */
    override val initCompletable: Completable get() = initSubject

    /**
     * Copies every dependency out of di, which builds di on this io thread the first time. The
     * dependencies are passed to AnalyticsComponent, and the config manager is then created from
     * the shared Config instance.
     */
    private fun initializeAnalytics() {
        val app = di.application
        val calendar = di.calendar
        val analytics = di.analytics
        val appTracker = di.applicationTracker
        val activityTracker = di.activityTracker
        val sessionTracker = di.sessionTracker
        val settings = di.settings
        val consentApi = di.consentApi
        val stability = di.stability
        val connectionManager = di.connectionManager

        // mapOf keeps insertion order, so the list is banner, interstitial, rewarded.
        val adControllers = adControllerInfoProviderProxy.values.toList()

        analyticsController = AnalyticsComponent.create(
            context = app,
            calendar = calendar,
            analytics = analytics,
            activityTracker = activityTracker,
            sessionTracker = sessionTracker,
            applicationTracker = appTracker,
            settings = settings,
            connectionManager = connectionManager,
            consentApi = consentApi,
            stability = stability,
            adControllerInfoProviders = adControllers
        )

        configManager = AdsConfigManagerImpl(Config.getInstance())
    }

    /**
     * Builds the component from the analytics controller and configManager created earlier, so it
     * must run after initializeAnalytics. It then feeds the three toggles into adsState. Example:
     * once the banner stream emits true while the others have not emitted, adsState becomes
     * Triple(true, false, false).
     */
    private fun initializeAds(
        initialConfig: AdsConfig
    ) {
        adsManagerComponent = AdsManagerComponent(
            di = di,
            configManager = configManager,
            baseAnalyticsController = analyticsController,
            initialConfig = initialConfig,
            adControllerInfoProviderProxy = adControllerInfoProviderProxy
        )
        // The toggles emit nothing until first enabled, so each starts as false here.
        Observable.combineLatest(
            adsManagerComponent.banner.isBannerEnabled.startWith(false),
            adsManagerComponent.interstitial.isInterstitialEnabled().startWith(false),
            adsManagerComponent.rewarded.isRewardedEnabled().startWith(false),
            Function3<Boolean, Boolean, Boolean, Any?> { banner, interstitial, rewarded ->
                Triple(banner, interstitial, rewarded)
            }
        ).subscribe { state -> adsState.value = state }
    }

    /**
     * Not gated by any init state. It works from construction on, through the game data controller
     * in di.
     */
    override var levelAttempt
        get() = di.gameDataController.levelAttempt
        set(value) {
            di.gameDataController.levelAttempt = value
        }

    override val levelAttemptObservable: Observable<Int>
        get() = di.gameDataController.levelAttemptObservable

    /**
     * Dropped, with a log line, until analytics is active.
     */
    override fun handleNewScreen(newScreen: String?) {
        withAnalyticsControllerReady { analyticsController: AnalyticsController ->
            analyticsController.handleNewScreen(newScreen)
        }
    }

    override fun enableBanner() {
        withAdsComponentReady { adsComponent ->
            adsComponent.banner.enableBanner()
        }
    }

    override fun disableBanner() {
        withAdsComponentReady { adsComponent ->
            adsComponent.banner.disableBanner()
        }
    }

    /**
     * Before ads are active this is a one-shot false that never updates. To follow later changes,
     * read it again after initCompletable completes.
     */
    override val isBannerEnabled: Observable<Boolean>
        get() = withAdsComponentReady(defaultProvider = { Observable.just(false) }) { adsComponent ->
            adsComponent.banner.isBannerEnabled
        }

    /**
     * Overload that places the banner in the caller's container. The other overload positions it
     * by a pixel offset instead.
     */
    override fun showBanner(
        placement: String,
        position: BannerPosition,
        container: FrameLayout
    ) {
        withAdsComponentReady { adsComponent ->
            adsComponent.banner.showBanner(placement, position, container)
        }
    }

    override fun showBanner(
        placement: String,
        position: BannerPosition,
        verticalOffsetPx: Int
    ) {
        withAdsComponentReady { adsComponent ->
            adsComponent.banner.showBanner(placement, position, verticalOffsetPx)
        }
    }

    override fun hideBanner() {
        withAdsComponentReady { adsComponent ->
            adsComponent.banner.hideBanner()
        }
    }

    /**
     * 0 before ads are active or when they are disabled.
     */
    override val bannerHeight: Int
        get() = withAdsComponentReady(defaultProvider = { 0 }) { adsComponent ->
            adsComponent.banner.bannerHeight
        }

    override fun enableInterstitial() {
        withAdsComponentReady { adsComponent ->
            adsComponent.interstitial.enableInterstitial()
        }
    }

    override fun disableInterstitial() {
        withAdsComponentReady { adsComponent ->
            adsComponent.interstitial.disableInterstitial()
        }
    }

    override fun isInterstitialEnabled(): Observable<Boolean> {
        return withAdsComponentReady(
            defaultProvider = { Observable.just(false) }
        ) { adsComponent ->
            adsComponent.interstitial.isInterstitialEnabled()
        }
    }

    /**
     * A single 0 until ads are active. Real controller states come only from an observable
     * obtained after init.
     */
    override fun asInterstitialObservable(): Observable<Int> {
        return withAdsComponentReady(
            defaultProvider = { Observable.just(0) }
        ) { adsComponent ->
            adsComponent.interstitial.asInterstitialObservable()
        }
    }

    /**
     * Returns false when not ready, so callers can treat it like a failed show.
     */
    override fun showInterstitial(placement: String): Boolean {
        return withAdsComponentReady(defaultProvider = { false }) { adsComponent ->
            adsComponent.interstitial.showInterstitial(placement)
        }
    }

    override fun isInterstitialCached(placement: String): Boolean {
        return withAdsComponentReady(defaultProvider = { false }) { adsComponent ->
            adsComponent.interstitial.isInterstitialCached(placement)
        }
    }

    override fun enableRewardedVideo() {
        withAdsComponentReady { adsComponent ->
            adsComponent.rewarded.enableRewardedVideo()
        }
    }

    override fun disableRewardedVideo() {
        withAdsComponentReady { adsComponent ->
            adsComponent.rewarded.disableRewardedVideo()
        }
    }

    override fun isRewardedEnabled(): Observable<Boolean> {
        return withAdsComponentReady(defaultProvider = { Observable.just(false) }) { adsComponent ->
            adsComponent.rewarded.isRewardedEnabled()
        }
    }

    override fun asRewardedObservable(): Observable<Int> {
        return withAdsComponentReady(
            defaultProvider = { Observable.just(0) }
        ) { adsComponent ->
            adsComponent.rewarded.asRewardedObservable()
        }
    }

    override fun isRewardedVideoCached(placement: String): Boolean {
        return withAdsComponentReady(defaultProvider = { false }) { adsComponent ->
            adsComponent.rewarded.isRewardedVideoCached(placement)
        }
    }

    override fun showRewardedVideo(placement: String): Boolean {
        return withAdsComponentReady(defaultProvider = { false }) { adsComponent ->
            adsComponent.rewarded.showRewardedVideo(placement)
        }
    }

    override fun enableNativeAd() {
        withAdsComponentReady { adsComponent ->
            adsComponent.nativeAd.enableNativeAd()
        }
    }

    override fun disableNativeAd() {
        withAdsComponentReady { adsComponent ->
            adsComponent.nativeAd.disableNativeAd()
        }
    }

    override fun isNativeAdEnabled(): Observable<Boolean> {
        return withAdsComponentReady(defaultProvider = { Observable.just(false) }) { adsComponent ->
            adsComponent.nativeAd.isNativeAdEnabled()
        }
    }

    override fun loadNativeAd(
        type: Int,
        placement: String
    ): Maybe<NativeAd> {
        return withAdsComponentReady(defaultProvider = { Maybe.empty() }) { adsComponent ->
            adsComponent.nativeAd.loadNativeAd(type, placement)
        }
    }

    override fun enableOpenAd() {
        withAdsComponentReady { adsComponent ->
            adsComponent.openAd.enableOpenAd()
        }
    }

    override fun disableOpenAd() {
        withAdsComponentReady { adsComponent ->
            adsComponent.openAd.disableOpenAd()
        }
    }

    override fun isOpenAdEnabled(): Observable<Boolean> {
        return withAdsComponentReady(defaultProvider = { Observable.just(false) }) { adsComponent ->
            adsComponent.openAd.isOpenAdEnabled()
        }
    }

    override fun asOpenAdObservable(): Observable<Int> {
        return withAdsComponentReady(
            defaultProvider = { Observable.just(0) }
        ) { adsComponent ->
            adsComponent.openAd.asOpenAdObservable()
        }
    }

    override fun showOpenAd(): Boolean {
        return withAdsComponentReady(defaultProvider = { false }) { adsComponent ->
            adsComponent.openAd.showOpenAd()
        }
    }

    override fun isOpenAdCached(): Boolean {
        return withAdsComponentReady(defaultProvider = { false }) { adsComponent ->
            adsComponent.openAd.isOpenAdCached()
        }
    }

    /**
     * -1 until analytics is active. This depends only on analyticsInitState, so it works even when
     * ads are disabled.
     */
    override val lastAnrTimeInterval: Long
        get() = withAnalyticsControllerReady(defaultProvider = { -1L }) { analyticsController ->
            analyticsController.lastAnrTimeInterval
        }

    override val lastCrashTimeInterval: Long
        get() = withAnalyticsControllerReady(defaultProvider = { -1L }) { analyticsController ->
            analyticsController.lastCrashTimeInterval
        }

    /**
     * Null until ads are active. Afterwards it is the rewarded controller, cast to the sample API.
     */
    override val rewardedController: RewardedControllerSampleApi?
        get() = withAdsComponentReady<RewardedControllerSampleApi?>(defaultProvider = { null }) { adsComponent ->
            adsComponent.rewarded as RewardedControllerSampleApi
        }

    /**
     * Caps the height at the space available. Example: a banner height of 90 with availableHeight
     * 50 gives 50, and before init it gives 0.
     */
    override fun getBannerHeight(availableHeight: Int): Int = bannerHeight.coerceAtMost(availableHeight)

    /**
     * Alias of isInterstitialCached.
     */
    override fun isInterstitialReady(placement: String): Boolean = isInterstitialCached(placement)

    /**
     * Follows the controller's states once init has finished (before, there is no controller).
     */
    override fun interstitialState(): Flow<Int> =
        initSubject.andThen(Observable.defer { asInterstitialObservable() }).asFlow()

    /**
     * The interstitial controller reads its delays from the current config at each show, so
     * there is nothing to refresh here.
     */
    override fun updateInterDelay() {
        AdsLog.v("Interstitial delay follows the config")
    }

    /**
     * These four rewarded methods are aliases of the RewardedVideo methods above.
     */
    override fun enableRewarded() = enableRewardedVideo()

    override fun disableRewarded() = disableRewardedVideo()

    override fun isRewardedCached(placement: String): Boolean = isRewardedVideoCached(placement)

    override fun showRewarded(placement: String): Boolean = showRewardedVideo(placement)

    /**
     * Waits for init in any outcome, then subscribes. If ads ended disabled or failed, the flow
     * emits a single 0 and completes.
     */
    override fun rewardedState(): Flow<Int> =
        initSubject.andThen(Observable.defer { asRewardedObservable() }).asFlow()

    /**
     * This SDK mediates through MoPub; there is no MAX mediation whose debugger could be shown.
     */
    override fun showMaxMediationDebugger() {
        AdsLog.w("No MAX mediation in this SDK, no mediation debugger to show")
    }

    /**
     * Alias of handleNewScreen.
     */
    override fun setAppScreen(screenName: String?) = handleNewScreen(screenName)

    /**
     * Removing ads turns the banner and the interstitial off (and back on when the purchase is
     * gone); rewarded ads stay, the user asks for them.
     */
    override fun setRemoveAdsPurchased(purchased: Boolean) {
        // Each call is gated on its own, so before init this whole branch does nothing beyond
        // logging. The banner is hidden before it is disabled.
        if (purchased) {
            hideBanner()
            disableBanner()
            disableInterstitial()
        } else {
            enableBanner()
            enableInterstitial()
        }
    }

    /**
     * This SDK keeps no user-action timeline; the session tracker follows the user's activity.
     */
    override fun trackUserAction() {
        AdsLog.v("User action")
    }

    /**
     * Runs only on devices whose manufacturer matches "huawei" ignoring case and whose Android
     * version is below P. On those devices it hooks the verifier through LoadedApkHuaWei.
     */
    private fun applyHuaweiFix(application: Application) {
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true) &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P
        ) {
            AdsLog.v("Apply Huawei Verifier fix")
            LoadedApkHuaWei.hookHuaWeiVerifier(application)
        }
    }

    /**
     * defaultProvider runs only when the component is not ready. For example,
     * Observable.just(false) is built only on that path.
     */
    private inline fun <T> withAdsComponentReady(
        defaultProvider: () -> T,
        block: (adsComponent: AdsManagerComponent) -> T
    ): T {
        return if (checkIsReady(adsInitState)) {
            block.invoke(adsManagerComponent)
        } else {
            defaultProvider.invoke()
        }
    }

    /**
     * Unit variant: the call is skipped when not ready, with only the log from checkIsReady.
     */
    private inline fun withAdsComponentReady(block: (adsComponent: AdsManagerComponent) -> Unit) {
        if (checkIsReady(adsInitState)) {
            block.invoke(adsManagerComponent)
        }
    }

    /**
     * Gated on analyticsInitState, independently of the ads flag.
     */
    private inline fun withAnalyticsControllerReady(block: (analyticsController: AnalyticsController) -> Unit) {
        if (checkIsReady(analyticsInitState)) {
            block.invoke(analyticsController)
        }
    }

    private inline fun <T> withAnalyticsControllerReady(
        defaultProvider: () -> T,
        block: (analyticsController: AnalyticsController) -> T
    ): T {
        return if (checkIsReady(analyticsInitState)) {
            block.invoke(analyticsController)
        } else {
            defaultProvider.invoke()
        }
    }

    /**
     * Only state 2 returns true. Every other value logs why and returns false; state 0 is logged
     * as an error, because it means the API was called before init finished.
     */
    private fun checkIsReady(currentState: Int): Boolean {
        when (currentState) {
            2 -> return true
            3 -> AdsLog.v("Ads API call skipped, init error")
            0 -> AdsLog.e(
                "Ads API can't be touched before initialization process will complete!" +
                        "\nPlease, check your integration!"
            )
            1 -> AdsLog.v("Ads API call skipped, ads disabled")
            else -> AdsLog.w("Unknown state: $currentState")
        }

        return false
    }

    companion object : ModuleHolder<AdsManagerApi, Application>(::AdsManager) {
        @JvmStatic
        override fun init(arg: Application): AdsManagerApi {
            return super.init(arg)
        }

        @JvmStatic
        override fun getInstance(): AdsManagerApi {
            return super.getInstance()
        }
    }
}
