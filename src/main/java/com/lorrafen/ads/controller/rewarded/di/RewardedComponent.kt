/*
 * Wires together every object the rewarded ad controller needs and returns it as a
 * RewardedControllerExt. create builds two shared DI holders first, loggerDi and then providerDi,
 * because later stages take them. It then builds the pre-bid BidManager, the MoPub mediator
 * manager and the DalvaVel manager, followed by the controller's toggle, impression id holder,
 * retry timeout, loggers and callback controller. All of these go into a single
 * RewardedControllerDi, and RewardedControllerImpl is built from it. Each call creates new
 * instances, while the caller's trackers, connection manager, analytics consumer and wrappers are
 * shared among several stages.
 */
package com.lorrafen.ads.controller.rewarded.di

import android.content.Context

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.utils.ImpressionIdHolderImpl
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLoggerImpl
import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.bid.rewarded.RewardedPreBidAdapterFactory
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLoggerImpl
import com.lorrafen.ads.controller.di.BaseAdControllerComponent
import com.lorrafen.ads.controller.rewarded.RewardedCallbackController
import com.lorrafen.ads.controller.rewarded.RewardedControllerExt
import com.lorrafen.ads.controller.rewarded.RewardedControllerImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedControllerLoggerImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDiImpl
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.rewarded.log.RewardedLog
import com.lorrafen.ads.controller.utils.AdControllerToggleImpl
import com.lorrafen.ads.controller.utils.AdRetryTimeoutImpl
import com.lorrafen.ads.lanvitec.LanviTecRewardedManager
import com.lorrafen.ads.mediator.rewarded.RewardedMediatorManager
import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.dalvavel.rewarded.AdMobRewardedDalvaVelProvider
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.amazon.prebid.rewarded.AmazonRewardedBidProvider
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded.BidMachineRewardedDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.prebid.rewarded.BidMachineRewardedBidProvider
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.ads.networks.facebook.prebid.rewarded.FacebookRewardedBidProvider
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.networks.mopub.mediator.rewarded.MoPubRewardedMediatorManager
import com.lorrafen.ads.networks.mopub.mediator.rewarded.di.MoPubRewardedMediatorDi
import com.lorrafen.ads.networks.unity.UnityWrapper
import com.lorrafen.ads.networks.unity.dalvavel.rewarded.UnityRewardedDalvaVelProvider
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelAdapterFactory
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelManager
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelManagerImpl
import com.lorrafen.ads.settings.Settings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Rewarded ad controller component.
 */
object RewardedComponent : BaseAdControllerComponent(AdType.REWARDED) {

    /**
     * Creates the rewarded ad controller.
     *
     * @param calendar      Calendar provider.
     * @param analytics     Event collector for the analytics service.
     * @param initialConfig     Initial rewarded ad config.
     * @param lanviTecRewardedManager LanviTec rewarded ad manager.
     */
    internal fun create(
            context: Context,
            settings: Settings,
            calendar: CalendarProvider,
            analytics: AnalyticsEventConsumer,
            commonInfoProvider: CommonAdsInfoProvider,
            sessionTracker: SessionTracker,
            activityTracker: ActivityTracker,
            applicationTracker: ApplicationTracker,
            connectionManager: ConnectionManager,
            initialConfig: RewardedConfig,
            moPubRewardedWrapper: MoPubRewardedWrapper,
            amazonWrapper: AmazonWrapper,
            bidMachineWrapper: BidMachineWrapper,
            facebookWrapper: FacebookWrapper,
            adMobWrapper: AdMobWrapper,
            unityWrapper: UnityWrapper,
            lanviTecRewardedManager: LanviTecRewardedManager
    ): RewardedControllerExt {
        // Built first because both providerDi and controllerLogger take it, so provider-level and
        // controller-level logging share the same settings, calendar, analytics consumer and
        // common ads info.
        val loggerDi: RewardedLoggerDi = RewardedLoggerDiImpl(
                settings = settings,
                calendar = calendar,
                analytics = analytics,
                commonInfo = commonInfoProvider
        )

        // One providerDi instance goes to both the MoPub mediator DI and the DalvaVel adapter
        // factory, so both stages work with the same connection manager, trackers and loggerDi.
        val providerDi: RewardedProviderDi = RewardedProviderDiImpl(
                connectionManager = connectionManager,
                activityTracker = activityTracker,
                sessionTracker = sessionTracker,
                applicationTracker = applicationTracker,
                loggerDi = loggerDi
        )

        /**
         * Pre Bid.
         */
        val preBidManager: BidManager = createBidManager(
                initialConfig = initialConfig.preBidConfig,
                context = context,
                sessionTracker = sessionTracker,
                analytics = analytics,
                calendar = calendar,
                defaultBidAdapterFactory = createPreBidAdapterFactory(context, amazonWrapper, bidMachineWrapper, facebookWrapper)
        )

        /**
         * Mediator.
         */
        val mediatorManager: RewardedMediatorManager = MoPubRewardedMediatorManager(
                MoPubRewardedMediatorDi(
                        moPubRewardedWrapper = moPubRewardedWrapper,
                        providerLogger = MoPubWaterfallAttemptLoggerImpl(AdType.REWARDED, analytics),
                        providerDi = providerDi
                )
        )

        /**
         * Post Bid.
         */
        val dalvaVelManager: RewardedDalvaVelManager = RewardedDalvaVelManagerImpl(
                adapterFactory = createDalvaVelAdapterFactory(providerDi, adMobWrapper, bidMachineWrapper, unityWrapper),
                config = initialConfig.dalvaVelConfig
        )

        /**
         * Controller settings.
         */
        val settingsToggle = AdControllerToggleImpl(
                serverEnabled = initialConfig.isEnabled,
                log = RewardedLog
        )
        // Takes RewardedLog like the toggle above, so the output of both goes through RewardedLog.
        // It reaches the controller only through controllerDi.
        val impressionIdHolder = ImpressionIdHolderImpl(RewardedLog)
        // retryStrategy is read from initialConfig once, at creation. The timeout also gets the
        // same connection manager and application tracker that controllerDi receives directly.
        val retryTimeout = AdRetryTimeoutImpl(initialConfig.retryStrategy, connectionManager, applicationTracker)
        // Writes to analytics directly, without the settings, calendar or common info that
        // loggerDi carries. The controller sees it only through controllerLogger.
        val attemptLogger = ControllerAttemptLoggerImpl(analytics)

        // Joins the attempt logger with loggerDi, so the controller gets a single logger object
        // built on both.
        val controllerLogger = RewardedControllerLoggerImpl(attemptLogger, loggerDi)

        // Created with no arguments and passed on as controllerDi.callback. It is the only
        // callback instance the controller receives here.
        val callbackController = RewardedCallbackController()

        // Gathers the three stage managers, the helpers above and the shared trackers.
        // initialConfig is passed whole, so fields this method does not read, such as
        // showWithoutConnection, still reach the controller.
        val controllerDi: RewardedControllerDi = RewardedControllerDi(
                toggle = settingsToggle,
                impressionIdHolder = impressionIdHolder,
                retryTimeout = retryTimeout,
                initialConfig = initialConfig,
                mediatorManager = mediatorManager,
                dalvaVelManager = dalvaVelManager,
                lanviTecRewardedManager = lanviTecRewardedManager,
                logger = controllerLogger,
                callback = callbackController,
                preBidManager = preBidManager,
                connectionManager = connectionManager,
                calendar = calendar,
                activityTracker = activityTracker,
                applicationTracker = applicationTracker
        )

        /**
         * Rewarded ad controller.
         */
        return RewardedControllerImpl(controllerDi)
    }

    /**
     * Each call creates three new bid providers, one each for Amazon, BidMachine and Facebook, and
     * gives each the Context and its network wrapper. The result is passed to createBidManager as
     * its defaultBidAdapterFactory.
     */
    private fun createPreBidAdapterFactory(
            context: Context,
            amazonWrapper: AmazonWrapper,
            bidMachineWrapper: BidMachineWrapper,
            facebookWrapper: FacebookWrapper
    ): BidAdapterFactory = RewardedPreBidAdapterFactory(
            amazonBidProvider = AmazonRewardedBidProvider(context, amazonWrapper),
            bidMachineBidProvider = BidMachineRewardedBidProvider(context, bidMachineWrapper),
            facebookBidProvider = FacebookRewardedBidProvider(context, facebookWrapper)
    )

    /**
     * Unlike the pre-bid providers, these take only their wrappers and no Context, while the
     * factory itself also gets providerDi. The AdMob provider is passed under the ralneLiaProvider
     * parameter, and the BidMachine and Unity providers under their own names.
     */
    private fun createDalvaVelAdapterFactory(
            providerDi: RewardedProviderDi,
            adMobWrapper: AdMobWrapper,
            bidMachineWrapper: BidMachineWrapper,
            unityWrapper: UnityWrapper
    ): RewardedDalvaVelAdapterFactory = RewardedDalvaVelAdapterFactory(
            providerDi = providerDi,
            ralneLiaProvider = AdMobRewardedDalvaVelProvider(adMobWrapper),
            bidMachineBidProvider = BidMachineRewardedDalvaVelProvider(bidMachineWrapper),
            unityBidProvider = UnityRewardedDalvaVelProvider(unityWrapper)
    )
}
