/*
 * Builds a fully wired interstitial ad controller from shared platform services, per-network
 * wrappers and an initial InterstitialConfig. create builds the logger dependencies first, then
 * the provider dependencies on top of them, and both are reused by the MoPub mediator, the
 * DalvaVel manager and the controller logger. Amazon, BidMachine and Facebook bid providers feed
 * the pre-bid manager, while AdMob, BidMachine, Miterix and Unity providers feed the DalvaVel
 * adapter factory. Everything is gathered into one InterstitialControllerDi, which is handed to
 * InterstitialControllerImpl. The order of the steps follows the constructor arguments: each
 * object is built before the objects that take it.
 */
package com.lorrafen.ads.controller.interstitial.di

import android.content.Context

import com.lorrafen.ads.AdStats
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.utils.ImpressionIdHolderImpl
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLoggerImpl
import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.interstitial.InterstitialPreBidAdapterFactory
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLoggerImpl
import com.lorrafen.ads.controller.di.BaseAdControllerComponent
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackController
import com.lorrafen.ads.controller.interstitial.InterstitialControllerExt
import com.lorrafen.ads.controller.interstitial.InterstitialControllerImpl
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialControllerLoggerImpl
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDiImpl
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.interstitial.log.InterstitialLog
import com.lorrafen.ads.controller.utils.AdControllerToggleImpl
import com.lorrafen.ads.controller.utils.AdRetryTimeoutImpl
import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.dalvavel.interstitial.AdMobInterstitialDalvaVelProvider
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.amazon.prebid.interstitial.AmazonInterstitialBidProvider
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial.BidMachineInterstitialDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.prebid.interstitial.BidMachineInterstitialBidProvider
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.ads.networks.facebook.prebid.interstitial.FacebookInterstitialBidProvider
import com.lorrafen.ads.networks.miterix.MiterixWrapper
import com.lorrafen.ads.networks.miterix.dalvavel.interstitial.MiterixInterstitialDalvaVelProvider
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.interstitial.MoPubInterstitialMediatorManager
import com.lorrafen.ads.networks.mopub.mediator.interstitial.di.MoPubInterstitialMediatorDi
import com.lorrafen.ads.networks.unity.UnityWrapper
import com.lorrafen.ads.networks.unity.dalvavel.interstitial.UnityInterstitialDalvaVelProvider
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelAdapterFactory
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelManagerImpl
import com.lorrafen.ads.settings.Settings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Single shared component; it passes AdType.INTERSTITIAL to BaseAdControllerComponent, and the
 * factory methods below add the interstitial-specific wiring.
 */
object InterstitialComponent : BaseAdControllerComponent(AdType.INTERSTITIAL) {

    /**
     * Each call builds a new object graph and returns a new controller, and nothing is kept in
     * fields of this object. The config is read once here and split into slices: preBidConfig,
     * dalvaVelConfig, isEnabled and retryStrategy.
     */
    internal fun create(
        context: Context,
        settings: Settings,
        calendar: CalendarProvider,
        analytics: AnalyticsEventConsumer,
        commonInfoProvider: CommonAdsInfoProvider,
        activityTracker: ActivityTracker,
        sessionTracker: SessionTracker,
        applicationTracker: ApplicationTracker,
        connectionManager: ConnectionManager,
        gameDataController: GameDataController,
        initialConfig: InterstitialConfig,
        moPubWrapper: MoPubWrapper,
        amazonWrapper: AmazonWrapper,
        bidMachineWrapper: BidMachineWrapper,
        facebookWrapper: FacebookWrapper,
        adMobWrapper: AdMobWrapper,
        miterixWrapper: MiterixWrapper,
        unityWrapper: UnityWrapper,
        adStats: AdStats
    ): InterstitialControllerExt {
        // Built first because providerDi both stores it and delegates to it, and the controller
        // logger also takes it, so provider and controller events share the same settings,
        // calendar and common info.
        val loggerDi = InterstitialLoggerDiImpl(
            settings = settings,
            calendar = calendar,
            analytics = analytics,
            commonInfo = commonInfoProvider
        )
        // One instance is shared by the MoPub mediator and the DalvaVel adapter factory, so both
        // see the same trackers and connection manager.
        val providerDi = InterstitialProviderDiImpl(
            connectionManager = connectionManager,
            activityTracker = activityTracker,
            sessionTracker = sessionTracker,
            applicationTracker = applicationTracker,
            loggerDi = loggerDi
        )
        // Gets only the pre-bid slice of the config, and its default adapter factory covers
        // exactly Amazon, BidMachine and Facebook.
        val preBidManager = createBidManager(
            initialConfig = initialConfig.preBidConfig,
            context = context,
            analytics = analytics,
            sessionTracker = sessionTracker,
            calendar = calendar,
            defaultBidAdapterFactory = createPreBidAdapterFactory(
                context = context,
                amazonWrapper = amazonWrapper,
                bidMachineWrapper = bidMachineWrapper,
                facebookWrapper = facebookWrapper
            )
        )
        // The waterfall attempt logger is tagged with AdType.INTERSTITIAL and writes to the same
        // analytics consumer as the rest of the graph.
        val mediatorManager = MoPubInterstitialMediatorManager(
            di = MoPubInterstitialMediatorDi(
                moPubWrapper = moPubWrapper,
                providerLogger = MoPubWaterfallAttemptLoggerImpl(AdType.INTERSTITIAL, analytics),
                providerDi = providerDi
            )
        )
        // Takes its own dalvaVelConfig slice, separate from the pre-bid and retry settings.
        val dalvaVelManager = InterstitialDalvaVelManagerImpl(
            adapterFactory = createDalvaVelAdapterFactory(
                providerDi = providerDi,
                adMobWrapper = adMobWrapper,
                bidMachineWrapper = bidMachineWrapper,
                miterixWrapper = miterixWrapper,
                unityWrapper = unityWrapper
            ),
            config = initialConfig.dalvaVelConfig
        )
        // The toggle starts from the server-side isEnabled flag. The retry timeout combines the
        // config's retryStrategy with the connection and application trackers. settings is
        // declared as Settings here but stored as InterstitialSettings, so Settings must be a
        // subtype of it for this to compile.
        val controllerDi = InterstitialControllerDi(
            toggle = AdControllerToggleImpl(serverEnabled = initialConfig.isEnabled, log = InterstitialLog),
            impressionIdHolder = ImpressionIdHolderImpl(InterstitialLog),
            retryTimeout = AdRetryTimeoutImpl(
                strategy = initialConfig.retryStrategy,
                connectionManager = connectionManager,
                applicationTracker = applicationTracker
            ),
            initialConfig = initialConfig,
            mediatorManager = mediatorManager,
            dalvaVelManager = dalvaVelManager,
            logger = InterstitialControllerLoggerImpl(
                attemptLogger = ControllerAttemptLoggerImpl(analytics),
                di = loggerDi
            ),
            adStats = adStats,
            callback = InterstitialCallbackController(),
            preBidManager = preBidManager,
            calendar = calendar,
            applicationTracker = applicationTracker,
            activityTracker = activityTracker,
            connectionManager = connectionManager,
            settings = settings,
            gameDataController = gameDataController
        )
        // The controller receives everything through this single holder instead of through
        // individual constructor arguments.
        return InterstitialControllerImpl(controllerDi)
    }

    /**
     * Each bid provider is paired with the context and its own network wrapper, and the bid
     * manager above uses the resulting factory as its default.
     */
    private fun createPreBidAdapterFactory(
        context: Context,
        amazonWrapper: AmazonWrapper,
        bidMachineWrapper: BidMachineWrapper,
        facebookWrapper: FacebookWrapper
    ): BidAdapterFactory {
        return InterstitialPreBidAdapterFactory(
            amazonBidProvider = AmazonInterstitialBidProvider(context, amazonWrapper),
            bidMachineBidProvider = BidMachineInterstitialBidProvider(context, bidMachineWrapper),
            facebookBidProvider = FacebookInterstitialBidProvider(context, facebookWrapper)
        )
    }

    /**
     * The same bidMachineWrapper instance reaches both this factory and the pre-bid factory, so
     * one BidMachine wrapper serves both the bidding path and the DalvaVel path.
     */
    private fun createDalvaVelAdapterFactory(
        providerDi: InterstitialProviderDi,
        adMobWrapper: AdMobWrapper,
        bidMachineWrapper: BidMachineWrapper,
        miterixWrapper: MiterixWrapper,
        unityWrapper: UnityWrapper
    ): InterstitialDalvaVelAdapterFactory {
        return InterstitialDalvaVelAdapterFactory(
            providerDi = providerDi,
            ralneLiaProvider = AdMobInterstitialDalvaVelProvider(adMobWrapper),
            bidMachineBidProvider = BidMachineInterstitialDalvaVelProvider(bidMachineWrapper),
            miterixDalvaVelProvider = MiterixInterstitialDalvaVelProvider(miterixWrapper),
            unityDalvaVelProvider = UnityInterstitialDalvaVelProvider(unityWrapper)
        )
    }
}
