/*
 * Builds the mediation manager by wiring one MoPub mediator into four per-ad-type providers. A
 * single MoPubMediatorImpl made from the plain wrapper is shared by the banner, interstitial and
 * native providers. It is also wrapped, together with the rewarded wrapper, into the rewarded
 * mediator. Each provider is built in two steps: a Di holder gathers the mediator, a waterfall
 * logger tagged with its AdType, its slice of the initial config and a logger Di, and is then
 * passed into the provider. The providers, the shared mediator and the full config end up in
 * MediatorManagerDi, which the returned manager receives.
 */
package com.lorrafen.ads.mediator.di

import android.content.Context

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLoggerImpl
import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDiImpl
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDiImpl
import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDiImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDiImpl
import com.lorrafen.ads.mediator.MediatorManagerExt
import com.lorrafen.ads.mediator.MediatorManagerImpl
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediatorImpl
import com.lorrafen.ads.networks.mopub.mediator.banner.MoPubBannerProvider
import com.lorrafen.ads.networks.mopub.mediator.banner.di.BannerProviderDiImpl
import com.lorrafen.ads.networks.mopub.mediator.banner.di.MoPubBannerProviderDi
import com.lorrafen.ads.networks.mopub.mediator.interstitial.MoPubInterstitialProvider
import com.lorrafen.ads.networks.mopub.mediator.interstitial.di.InterstitialProviderDiImpl
import com.lorrafen.ads.networks.mopub.mediator.interstitial.di.MoPubInterstitialProviderDi
import com.lorrafen.ads.networks.mopub.mediator.nativead.MoPubNativeAdProvider
import com.lorrafen.ads.networks.mopub.mediator.nativead.di.MoPubNativeAdProviderDi
import com.lorrafen.ads.networks.mopub.mediator.nativead.di.NativeAdProviderDiImpl
import com.lorrafen.ads.networks.mopub.mediator.rewarded.MoPubRewardedMediator
import com.lorrafen.ads.networks.mopub.mediator.rewarded.MoPubRewardedMediatorImpl
import com.lorrafen.ads.networks.mopub.mediator.rewarded.MoPubRewardedProvider
import com.lorrafen.ads.networks.mopub.mediator.rewarded.di.MoPubRewardedProviderDi
import com.lorrafen.ads.networks.mopub.mediator.rewarded.di.RewardedProviderDiImpl
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Returns [MediatorManagerExt] object.
 */
object MediatorManagerComponent {

    /**
     * Each call builds a fresh mediator and fresh providers, so two managers made by separate
     * calls share only the passed-in collaborators such as analytics and the wrappers.
     */
    fun create(
        context: Context,
        initialConfig: MediatorConfig,
        moPubWrapper: MoPubWrapper,
        moPubRewardedWrapper: MoPubRewardedWrapper,
        analytics: AnalyticsEventConsumer,
        settings: AdStatsSettings,
        calendar: CalendarProvider,
        commonInfo: AnalyticsInfoProvider,
        connectionManager: ConnectionManager,
        activityTracker: ActivityTracker,
        sessionTracker: SessionTracker,
        applicationTracker: ApplicationTracker
    ): MediatorManagerExt {

        // Created first because the rewarded mediator and the banner, interstitial and native
        // providers all take this same instance, and it is also handed to MediatorManagerDi as
        // moPubMediator.
        val mediator = MoPubMediatorImpl(moPubWrapper)
        // Rewarded loading goes through this mediator, which holds the shared mediator above
        // rather than a second one.
        val rewardedMediator: MoPubRewardedMediator =
            MoPubRewardedMediatorImpl(moPubRewardedWrapper, mediator)

        // Unlike the other three, the banner Di takes the config before the logger and gets an
        // extra argument of 2. Its provider Di gets only a logger Di, without the connection
        // manager or lifecycle trackers.
        val bannerProvider = MoPubBannerProviderDi(
            mediator,
            initialConfig.bannerMediatorConfig,
            MoPubWaterfallAttemptLoggerImpl(AdType.BANNER, analytics),
            2,
            BannerProviderDiImpl(
                BannerLoggerDiImpl(
                    settings = settings,
                    calendar = calendar,
                    analytics = analytics,
                    commonInfo = commonInfo
                )
            )
        ).let { MoPubBannerProvider(it) }

        // Interstitial and rewarded are built the same way: connection manager, activity, session
        // and application trackers, and a logger Di using settings, calendar, common info and
        // analytics.
        val interstitialProvider = MoPubInterstitialProviderDi(
            mediator,
            MoPubWaterfallAttemptLoggerImpl(
                adType = AdType.INTERSTITIAL,
                eventsConsumer = analytics
            ),
            initialConfig.interMediatorConfig,
            InterstitialProviderDiImpl(
                connectionManager,
                activityTracker,
                sessionTracker,
                applicationTracker,
                InterstitialLoggerDiImpl(
                    settings = settings,
                    calendar = calendar,
                    commonInfo = commonInfo,
                    analytics = analytics
                )
            )
        ).let { MoPubInterstitialProvider(it) }

        // This is the only provider given rewardedMediator instead of the shared mediator.
        val rewardedProvider = MoPubRewardedProviderDi(
            rewardedMediator,
            MoPubWaterfallAttemptLoggerImpl(
                adType = AdType.REWARDED,
                eventsConsumer = analytics
            ),
            initialConfig.rewardedMediatorConfig,
            RewardedProviderDiImpl(
                connectionManager,
                activityTracker,
                sessionTracker,
                applicationTracker,
                RewardedLoggerDiImpl(
                    settings = settings,
                    calendar = calendar,
                    commonInfo = commonInfo,
                    analytics = analytics
                )
            )
        ).let { MoPubRewardedProvider(it) }

        // Only native receives the Android context; its provider Di gets just the connection
        // manager, and its logger Di omits settings.
        val nativeAdProvider = MoPubNativeAdProviderDi(
            context,
            mediator,
            MoPubWaterfallAttemptLoggerImpl(
                adType = AdType.NATIVE,
                eventsConsumer = analytics
            ),
            initialConfig.nativeMediatorConfig,
            NativeAdProviderDiImpl(
                connectionManager,
                NativeAdLoggerDiImpl(
                    analytics = analytics,
                    commonInfo = commonInfo,
                    calendar = calendar
                )
            )
        ).let { MoPubNativeAdProvider(it) }

        // Config reaches the manager twice: each provider already holds its own per-type slice,
        // and the full initialConfig is passed here as well.
        val di = MediatorManagerDi(
            bannerProvider = bannerProvider,
            interstitialProvider = interstitialProvider,
            rewardedProvider = rewardedProvider,
            nativeAdProvider = nativeAdProvider,
            moPubMediator = mediator,
            initialConfig = initialConfig
        )

        // The concrete MediatorManagerImpl is returned typed as MediatorManagerExt.
        return MediatorManagerImpl(di)
    }
}
