/*
 * Builds the post-bid manager and all of its adapters from wrappers, loggers and trackers that the
 * caller supplies, and returns it behind the DalvaVelManagerExt type. The banner, interstitial and
 * rewarded provider DI objects are built first, because every adapter constructor needs one of
 * them. Each of these DI objects is shared by the AdMob and BidMachine adapters of its ad type.
 * The adapters are then grouped into one set per ad type and bundled with the initial config.
 * Every call to create builds a new set of instances, and the object keeps none of them.
 */
package com.lorrafen.ads.dalvavel.di

import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDiImpl
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDiImpl
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDiImpl
import com.lorrafen.ads.mediator.mopub.banner.di.BannerProviderDi
import com.lorrafen.ads.mediator.mopub.banner.di.BannerProviderDiImpl
import com.lorrafen.ads.mediator.mopub.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.mediator.mopub.interstitial.di.InterstitialProviderDiImpl
import com.lorrafen.ads.mediator.mopub.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.mediator.mopub.rewarded.di.RewardedProviderDiImpl
import com.lorrafen.ads.networks.admob.RalneLia
import com.lorrafen.ads.networks.admob.RalneLiaImpl
import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.bidmachine.BidMachineDalvaVel
import com.lorrafen.ads.networks.bidmachine.BidMachineDalvaVelImpl
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.dalvavel.BaseBannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.BaseInterstitialDalvaVelAdapter
import com.lorrafen.ads.dalvavel.BaseRewardedDalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelManagerExt
import com.lorrafen.ads.dalvavel.DalvaVelManagerImpl
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.admob.RalneLiaProvider
import com.lorrafen.ads.dalvavel.provider.admob.banner.AdMobBannerAdapter
import com.lorrafen.ads.dalvavel.provider.admob.banner.AdMobBannerAdapterDi
import com.lorrafen.ads.dalvavel.provider.admob.interstitial.AdMobInterstitialAdapter
import com.lorrafen.ads.dalvavel.provider.admob.interstitial.AdMobInterstitialAdapterDi
import com.lorrafen.ads.dalvavel.provider.admob.rewarded.AdMobRewardedAdapter
import com.lorrafen.ads.dalvavel.provider.admob.rewarded.AdMobRewardedProviderDi
import com.lorrafen.ads.dalvavel.provider.bm.BidMachineDalvaVelProvider
import com.lorrafen.ads.dalvavel.provider.bm.banner.BidMachineBannerAdapter
import com.lorrafen.ads.dalvavel.provider.bm.banner.BidMachineBannerAdapterDi
import com.lorrafen.ads.dalvavel.provider.bm.interstitial.BidMachineInterstitialAdapter
import com.lorrafen.ads.dalvavel.provider.bm.interstitial.BidMachineInterstitialAdapterDi
import com.lorrafen.ads.dalvavel.provider.bm.rewarded.BidMachineRewardedAdapter
import com.lorrafen.ads.dalvavel.provider.bm.rewarded.BidMachineRewardedProviderDi
import com.lorrafen.ads.safety.acceptor.NetworkAcceptor
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * The object holds no fields, so it only serves as a namespace for the factory function.
 */
internal object DalvaVelManagerComponent {

    /**
     * The parameter groups follow the inline headers. The logging group is used only to build the
     * three per-type loggers. The provider group (connection manager and trackers) reaches only
     * the interstitial and rewarded DI objects.
     */
    fun create(
        //core
        initialConfig: DalvaVelConfig,
        adMobWrapper: AdMobWrapper,
        bidMachineWrapper: BidMachineWrapper,
        //logging
        settings: AdStatsSettings,
        calendar: CalendarProvider,
        analytics: AnalyticsEventConsumer,
        commonInfo: AnalyticsInfoProvider,
        //acceptor
        acceptor: NetworkAcceptor,
        //provider
        connectionManager: ConnectionManager,
        activityTracker: ActivityTracker,
        sessionTracker: SessionTracker,
        applicationTracker: ApplicationTracker
    ): DalvaVelManagerExt {

        // The banner DI takes only a logger and the acceptor, with no connection manager or
        // lifecycle trackers. That is the one structural difference from the interstitial and
        // rewarded DI built below.
        val bannerProviderDi: BannerProviderDi = BannerProviderDiImpl(
            BannerLoggerDiImpl(settings, calendar, analytics, commonInfo),
            acceptor
        )

        // Each ad type gets its own logger, built from the same four logging arguments. The single
        // acceptor instance is passed to all three provider DI objects.
        val interstitialProviderDi: InterstitialProviderDi = InterstitialProviderDiImpl(
            connectionManager,
            activityTracker,
            sessionTracker,
            applicationTracker,
            InterstitialLoggerDiImpl(settings, calendar, analytics, commonInfo),
            acceptor
        )

        // Mirrors the interstitial wiring argument for argument, swapping in the rewarded logger.
        val rewardedProviderDi: RewardedProviderDi = RewardedProviderDiImpl(
            connectionManager,
            activityTracker,
            sessionTracker,
            applicationTracker,
            RewardedLoggerDiImpl(settings, calendar, analytics, commonInfo),
            acceptor
        )

        // provider-level dependencies are shared between AdMob and BidMachine adapters
        val ralneLia: RalneLia = RalneLiaImpl(adMobWrapper)
        // One provider per network is shared by that network's banner, interstitial and rewarded
        // adapters, so all three go through the same RalneLia instance.
        val adMobProvider = RalneLiaProvider(ralneLia)
        // Pairs the shared AdMob provider with the banner DI. The same bannerProviderDi instance
        // goes to the BidMachine banner adapter as well.
        val adMobBannerAdapter = AdMobBannerAdapter(AdMobBannerAdapterDi(adMobProvider, bannerProviderDi))
        val adMobInterstitialAdapter =
            AdMobInterstitialAdapter(AdMobInterstitialAdapterDi(adMobProvider, interstitialProviderDi))
        // The rewarded DI class is named ProviderDi rather than AdapterDi, but it is used exactly
        // like the other two adapter DI objects.
        val adMobRewardedAdapter = AdMobRewardedAdapter(AdMobRewardedProviderDi(adMobProvider, rewardedProviderDi))

        // Same wiring as AdMob: one BidMachineDalvaVel and one provider, shared by all three
        // BidMachine adapters.
        val bidMachineDalvaVel: BidMachineDalvaVel = BidMachineDalvaVelImpl(bidMachineWrapper)
        val bidMachineProvider = BidMachineDalvaVelProvider(bidMachineDalvaVel)
        val bidMachineBannerAdapter =
            BidMachineBannerAdapter(BidMachineBannerAdapterDi(bidMachineProvider, bannerProviderDi))
        val bidMachineInterstitialAdapter =
            BidMachineInterstitialAdapter(BidMachineInterstitialAdapterDi(bidMachineProvider, interstitialProviderDi))
        val bidMachineRewardedAdapter =
            BidMachineRewardedAdapter(BidMachineRewardedProviderDi(bidMachineProvider, rewardedProviderDi))

        // The explicit Base...Adapter<*> type arguments fix each set's element type so it matches
        // the fields of DalvaVelManagerDi. Kotlin's setOf keeps insertion order, so iterating any
        // of these sets visits the AdMob adapter before the BidMachine one.
        val managerDi = DalvaVelManagerDi(
            setOf<BaseBannerDalvaVelAdapter<*>>(adMobBannerAdapter, bidMachineBannerAdapter),
            setOf<BaseInterstitialDalvaVelAdapter<*>>(adMobInterstitialAdapter, bidMachineInterstitialAdapter),
            setOf<BaseRewardedDalvaVelAdapter<*>>(adMobRewardedAdapter, bidMachineRewardedAdapter),
            initialConfig
        )

        // The initialConfig parameter reaches the manager unchanged through managerDi, and none of
        // the wiring code above reads it.
        return DalvaVelManagerImpl(managerDi)
    }

}
