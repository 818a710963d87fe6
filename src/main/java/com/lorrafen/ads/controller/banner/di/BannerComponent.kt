/*
 * Builds a banner ad controller by wiring settings, trackers, network wrappers and config into one
 * object graph. create first makes a logger holder and a provider holder that wraps it, then a
 * retry timeout and a pre-bid manager fed by five network bid providers. Finally it builds the
 * controller, whose dependency bundle also holds a mediator manager and a DalvaVel manager that
 * both receive the same provider holder. Fields of the initial config are read once here to seed
 * the retry strategy, pre-bid setup, DalvaVel setup and enabled toggle.
 */
package com.lorrafen.ads.controller.banner.di

import android.content.Context

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLoggerImpl
import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.banner.BannerPreBidAdapterFactory
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLoggerImpl
import com.lorrafen.ads.controller.banner.BannerControllerExt
import com.lorrafen.ads.controller.banner.analytics.BannerControllerLoggerImpl
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDiImpl
import com.lorrafen.ads.controller.banner.config.BannerConfig
import com.lorrafen.ads.controller.banner.controller.BannerControllerImpl
import com.lorrafen.ads.controller.banner.log.BannerLog
import com.lorrafen.ads.controller.di.BaseAdControllerComponent
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.controller.utils.AdControllerToggleImpl
import com.lorrafen.ads.controller.utils.AdRetryTimeoutImpl
import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.dalvavel.banner.AdMobBannerDalvaVelProvider
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.amazon.prebid.banner.AmazonBannerBidProvider
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.banner.BidMachineBannerDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.prebid.banner.BidMachineBannerBidProvider
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.ads.networks.facebook.prebid.banner.FacebookBannerBidProvider
import com.lorrafen.ads.networks.miterix.MiterixWrapper
import com.lorrafen.ads.networks.miterix.dalvavel.banner.MiterixBannerDalvaVelProvider
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.banner.MoPubBannerMediatorManager
import com.lorrafen.ads.networks.mopub.mediator.banner.di.MoPubBannerMediatorDi
import com.lorrafen.ads.networks.pubnative.PubNativeWrapper
import com.lorrafen.ads.networks.pubnative.prebid.banner.PubNativeBannerBidProvider
import com.lorrafen.ads.networks.smaato.SmaatoWrapper
import com.lorrafen.ads.networks.smaato.dalvavel.banner.SmaatoBannerDalvaVelProvider
import com.lorrafen.ads.networks.smaato.prebid.banner.SmaatoBannerBidProvider
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelAdapterFactory
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelManagerImpl
import com.lorrafen.ads.settings.Settings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * AdType.BANNER given to the base component is the same type passed to the waterfall attempt
 * logger inside create.
 */
object BannerComponent : BaseAdControllerComponent(AdType.BANNER) {

    /**
     * Each call builds a new graph and stores nothing in this object's fields, so two calls give
     * two controllers that share only the passed-in arguments. The result is typed as
     * BannerControllerExt, so callers never see BannerControllerImpl.
     */
    internal fun create(
        settings: Settings,
        context: Context,
        calendar: CalendarProvider,
        analytics: AnalyticsEventConsumer,
        commonInfoProvider: CommonAdsInfoProvider,
        initialConfig: BannerConfig,
        activityTracker: ActivityTracker,
        applicationTracker: ApplicationTracker,
        sessionTracker: SessionTracker,
        connectionManager: ConnectionManager,
        gameDataController: GameDataController,
        moPubWrapper: MoPubWrapper,
        amazonWrapper: AmazonWrapper,
        bidMachineWrapper: BidMachineWrapper,
        pubNativeWrapper: PubNativeWrapper,
        smaatoWrapper: SmaatoWrapper,
        adMobWrapper: AdMobWrapper,
        miterixWrapper: MiterixWrapper,
        facebookWrapper: FacebookWrapper
    ): BannerControllerExt {
        // This one logger holder is used twice: providerDi delegates to it and
        // BannerControllerLoggerImpl receives it. Controller-level and provider-level logging
        // therefore share the same settings, calendar, analytics consumer and common info
        // provider.
        val loggerDi = BannerLoggerDiImpl(settings, calendar, analytics, commonInfoProvider)
        // The same providerDi instance goes to both the mediator dependencies and the DalvaVel
        // adapter factory below.
        val providerDi = BannerProviderDiImpl(loggerDi)
        // The retry strategy is taken from initialConfig here, once; the timeout also receives the
        // connection manager and application tracker.
        val retryTimeout = AdRetryTimeoutImpl(initialConfig.retryStrategy, connectionManager, applicationTracker)
        // Built before the controller because BannerControllerDi takes it as a constructor
        // argument.
        val preBidManager = createBidManager(
            initialConfig.preBidConfig,
            context,
            analytics,
            sessionTracker,
            calendar,
            createPreBidAdapterFactory(context, amazonWrapper, bidMachineWrapper, pubNativeWrapper, smaatoWrapper, facebookWrapper)
        )
        // The mediator dependencies receive the literal 2 rather than a value from initialConfig,
        // so changing it means editing this call. bidMachineWrapper and smaatoWrapper reach both
        // the pre-bid factory and the DalvaVel factory, so the same wrapper instances serve both
        // paths. The toggle's server flag comes from initialConfig.isEnabled.
        return BannerControllerImpl(
            BannerControllerDi(
                applicationTracker,
                context,
                context.resources,
                initialConfig,
                activityTracker,
                sessionTracker,
                connectionManager,
                preBidManager,
                MoPubBannerMediatorManager(
                    MoPubBannerMediatorDi(
                        moPubWrapper,
                        MoPubWaterfallAttemptLoggerImpl(AdType.BANNER, analytics),
                        2,
                        providerDi
                    )
                ),
                BannerDalvaVelManagerImpl(
                    createDalvaVelAdapterFactory(
                        providerDi,
                        adMobWrapper,
                        bidMachineWrapper,
                        miterixWrapper,
                        smaatoWrapper,
                    ),
                    initialConfig.dalvaVelConfig
                ),
                BannerControllerLoggerImpl(ControllerAttemptLoggerImpl(analytics), loggerDi),
                retryTimeout,
                AdControllerToggleImpl(serverEnabled = initialConfig.isEnabled, log = BannerLog),
                calendar,
                gameDataController
            )
        )
    }

    /**
     * Each provider pairs the shared context with one network wrapper; the factory takes them by
     * position.
     */
    private fun createPreBidAdapterFactory(
        context: Context,
        amazonWrapper: AmazonWrapper,
        bidMachineWrapper: BidMachineWrapper,
        pubNativeWrapper: PubNativeWrapper,
        smaatoWrapper: SmaatoWrapper,
        facebookWrapper: FacebookWrapper
    ): BidAdapterFactory {
        return BannerPreBidAdapterFactory(
            AmazonBannerBidProvider(context, amazonWrapper),
            BidMachineBannerBidProvider(context, bidMachineWrapper),
            PubNativeBannerBidProvider(context, pubNativeWrapper),
            SmaatoBannerBidProvider(context, smaatoWrapper),
            FacebookBannerBidProvider(context, facebookWrapper)
        )
    }

    /**
     * Unlike the pre-bid providers, these take no context, only their wrapper.
     */
    private fun createDalvaVelAdapterFactory(
        providerDi: BannerProviderDi,
        adMobWrapper: AdMobWrapper,
        bidMachineWrapper: BidMachineWrapper,
        miterixWrapper: MiterixWrapper,
        smaatoWrapper: SmaatoWrapper,
    ): BannerDalvaVelAdapterFactory {
        // Smaato comes before Miterix here, unlike the parameter list above. That order
        // follows the factory's constructor. providerDi goes to the factory, not to the individual
        // providers.
        return BannerDalvaVelAdapterFactory(
            providerDi,
            AdMobBannerDalvaVelProvider(adMobWrapper),
            BidMachineBannerDalvaVelProvider(bidMachineWrapper),
            SmaatoBannerDalvaVelProvider(smaatoWrapper),
            MiterixBannerDalvaVelProvider(miterixWrapper)
        )
    }
}
