/*
 * Builds the whole ad stack once, in the constructor: it creates one wrapper per ad network from
 * the initial config and wires them into the per-format controllers through their factory
 * components. It then exposes the five controllers as properties. Some consumers are built before
 * the objects that feed them, so CompletableProxy and ObservableProxy placeholders are handed out
 * first and bound to their real sources later in init. Controllers are also written into the
 * caller's proxy map for the safety controller. Finally, a config subscription pushes every later
 * config to the controllers and wrappers on the main thread.
 */
package com.lorrafen.ads.di

import com.lorrafen.ads.AdAutoCloseManager
import com.lorrafen.ads.AdStats
import com.lorrafen.ads.AdStatsImpl
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdsAnalyticsControllerExt
import com.lorrafen.ads.analytics.AnalyticsControllerExt
import com.lorrafen.ads.analytics.di.AdsAnalyticsComponent
import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.AdsConfigManager
import com.lorrafen.ads.consent.AdNetworkConsentProvider
import com.lorrafen.ads.consent.AdNetworkConsentProviderImpl
import com.lorrafen.ads.controller.AdControllerInfoProviderProxy
import com.lorrafen.ads.controller.banner.BannerControllerExt
import com.lorrafen.ads.controller.banner.di.BannerComponent
import com.lorrafen.ads.controller.interstitial.InterstitialControllerExt
import com.lorrafen.ads.controller.interstitial.di.InterstitialComponent
import com.lorrafen.ads.controller.nativead.NativeAdControllerExt
import com.lorrafen.ads.controller.nativead.di.NativeAdComponent
import com.lorrafen.ads.controller.openad.OpenAdControllerExt
import com.lorrafen.ads.controller.openad.di.OpenAdComponent
import com.lorrafen.ads.controller.rewarded.RewardedControllerExt
import com.lorrafen.ads.controller.rewarded.di.RewardedComponent
import com.lorrafen.ads.lanvitec.LanviTecManagerExt
import com.lorrafen.ads.lanvitec.di.LanviTecManagerComponent
import com.lorrafen.ads.networks.adcolony.AdColonyWrapperImpl
import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.AdMobWrapperImpl
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.amazon.AmazonWrapperImpl
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapperImpl
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.ads.networks.facebook.FacebookWrapperImpl
import com.lorrafen.ads.networks.miterix.MiterixWrapper
import com.lorrafen.ads.networks.miterix.MiterixWrapperImpl
import com.lorrafen.ads.networks.ironsource.IronSourceWrapper
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapperImpl
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.MoPubWrapperImpl
import com.lorrafen.ads.networks.pubnative.PubNativeWrapper
import com.lorrafen.ads.networks.pubnative.PubNativeWrapperImpl
import com.lorrafen.ads.networks.smaato.SmaatoWrapper
import com.lorrafen.ads.networks.smaato.SmaatoWrapperImpl
import com.lorrafen.ads.networks.unity.UnityWrapperImpl
import com.lorrafen.ads.safety.SafetyControllerExt
import com.lorrafen.ads.safety.di.SafetyComponent
import com.lorrafen.ads.utils.CompletableProxy
import com.lorrafen.ads.utils.ObservableProxy

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The adControllerInfoProviderProxy map is filled in during init: only the BANNER, INTERSTITIAL
 * and REWARDED entries get a provider, and any missing key is skipped silently. initialConfig is
 * compared by equality against the configManager stream, so it should match what that stream emits
 * first.
 */
class AdsManagerComponent(
    di: AdsManagerDi,
    configManager: AdsConfigManager,
    baseAnalyticsController: AnalyticsControllerExt,
    initialConfig: AdsConfig,
    adControllerInfoProviderProxy: Map<AdType, AdControllerInfoProviderProxy>
) {

    /**
     * The public controllers are assigned exactly once, in init, and stay fixed afterwards; only
     * their config property changes later.
     */
    val openAd: OpenAdControllerExt
    val banner: BannerControllerExt
    val interstitial: InterstitialControllerExt
    val rewarded: RewardedControllerExt
    val nativeAd: NativeAdControllerExt

    private val consentProvider: AdNetworkConsentProvider
    private val analyticsController: AdsAnalyticsControllerExt
    private val lanviTecManager: LanviTecManagerExt
    private val adAutoCloseManager: AdAutoCloseManager
    private val safetyController: SafetyControllerExt

    init {
        // A single AdMob wrapper instance is shared by the banner, interstitial and rewarded
        // controllers built below.
        val adMobWrapper: AdMobWrapper =
            AdMobWrapperImpl(di.application, initialConfig.adMobConfig)
        val unityWrapper =
            UnityWrapperImpl(di.application, initialConfig.unityConfig)
        val adColonyWrapper =
            AdColonyWrapperImpl(
                initialConfig.adColonyConfig,
                di.application
            )
        // The consent provider needs the MoPub init completable, but the MoPub wrapper does not
        // exist yet, so a proxy is passed now and bound a few steps later.
        val initConsentCompletable = CompletableProxy()
        consentProvider = AdNetworkConsentProviderImpl(
            context = di.application,
            consentApi = di.consentApi,
            moPubInitCompletable = initConsentCompletable
        )

        // AdStats needs interstitial and rewarded event streams from controllers that are created
        // further down, so these proxies stand in until they are bound at the end of init.
        val rewardedObservable = ObservableProxy<Int>()
        val interstitialObservable = ObservableProxy<Int>()
        val adStats: AdStats = AdStatsImpl(
            interstitialObservable = interstitialObservable,
            rewardedObservable = rewardedObservable,
            calendar = di.calendar
        )
        // Created only for its initialization side effects
        IronSourceWrapper(di.application)
        // The MoPub wrapper is shared by banner, interstitial, native ads and analytics; rewarded
        // uses it only through the rewarded wrapper built on top of it.
        val moPubWrapper: MoPubWrapper =
            MoPubWrapperImpl(
                context = di.application,
                moPubConfig = initialConfig.moPubConfig,
                activityTracker = di.activityTracker
            )
        val moPubRewardedWrapper: MoPubRewardedWrapper =
            MoPubRewardedWrapperImpl(
                moPubWrapper = moPubWrapper,
                activityTracker = di.activityTracker
            )
        // Binding happens here, after moPubWrapper exists, so the consent provider waits on
        // MoPub's own initialization.
        initConsentCompletable.setSource(moPubWrapper.initCompletable)

        // Analytics takes the revenue stream before any controller exists. The proxy is later
        // merged from the banner, interstitial, rewarded and native controllers, with open ad not
        // among the sources.
        val adRevenueObservable = ObservableProxy<Double>()
        // Analytics is built before every controller because each one takes its
        // commonInfoProvider; moving this lower would leave that provider unavailable.
        analyticsController = AdsAnalyticsComponent.create(
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            sessionTracker = di.sessionTracker,
            configApi = di.configApi,
            moPubWrapper = moPubWrapper,
            abTestApi = di.abTestApi,
            settings = di.settings,
            revenueObservable = adRevenueObservable,
            initialConfig = initialConfig.analyticsConfig,
            analyticsController = baseAnalyticsController
        )
        // Open ads are built from trackers and config alone, with no network wrapper passed in.
        openAd = OpenAdComponent.create(
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.commonInfoProvider,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.openAdConfig
        )
        // Each remaining wrapper is built from its own section of the initial config plus the
        // application context.
        val amazonWrapper: AmazonWrapper =
            AmazonWrapperImpl(
                initialConfig.amazonConfig,
                di.application
            )
        val bidMachineWrapper: BidMachineWrapper =
            BidMachineWrapperImpl(
                initialConfig.bidMachineConfig,
                di.application
            )
        val facebookWrapper: FacebookWrapper =
            FacebookWrapperImpl(
                initialConfig.facebookConfig,
                di.application
            )
        val pubNativeWrapper: PubNativeWrapper =
            PubNativeWrapperImpl(
                initialConfig.pubNativeConfig,
                di.application
            )
        val smaatoWrapper: SmaatoWrapper =
            SmaatoWrapperImpl(
                initialConfig.smaatoConfig,
                di.application
            )
        val miterixWrapper: MiterixWrapper =
            MiterixWrapperImpl(
                initialConfig.miterixConfig,
                di.application
            )

        // This must be created before the rewarded controller, which receives it as
        // lanviTecRewardedManager.
        lanviTecManager = LanviTecManagerComponent.create(
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfo = analyticsController.commonInfoProvider,
            connectionManager = di.connectionManager,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker
        )
        banner = BannerComponent.create(
            settings = di.settings,
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.commonInfoProvider,
            initialConfig = initialConfig.bannerConfig,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            sessionTracker = di.sessionTracker,
            connectionManager = di.connectionManager,
            gameDataController = di.gameDataController,
            moPubWrapper = moPubWrapper,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            pubNativeWrapper = pubNativeWrapper,
            smaatoWrapper = smaatoWrapper,
            adMobWrapper = adMobWrapper,
            miterixWrapper = miterixWrapper,
            facebookWrapper = facebookWrapper
        )
        // Assigning the provider requires banner to exist, and it must happen before
        // SafetyComponent reads the map's values.
        adControllerInfoProviderProxy[AdType.BANNER]?.apply {
            adControllerInfoProvider = banner
        }

        interstitial = InterstitialComponent.create(
            context = di.application,
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.commonInfoProvider,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            gameDataController = di.gameDataController,
            initialConfig = initialConfig.interstitialConfig,
            moPubWrapper = moPubWrapper,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            facebookWrapper = facebookWrapper,
            unityWrapper = unityWrapper,
            adMobWrapper = adMobWrapper,
            miterixWrapper = miterixWrapper,
            adStats = adStats
        )
        // This is the same pattern as the banner entry: no INTERSTITIAL key means nothing is
        // assigned.
        adControllerInfoProviderProxy[AdType.INTERSTITIAL]?.apply {
            adControllerInfoProvider = interstitial
        }

        rewarded = RewardedComponent.create(
            context = di.application,
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.commonInfoProvider,
            sessionTracker = di.sessionTracker,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.rewardedConfig,
            moPubRewardedWrapper = moPubRewardedWrapper,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            facebookWrapper = facebookWrapper,
            adMobWrapper = adMobWrapper,
            unityWrapper = unityWrapper,
            lanviTecRewardedManager = lanviTecManager
        )
        // This is the same pattern for REWARDED; the map has no entry for open ad or native ad
        // controllers here.
        adControllerInfoProviderProxy[AdType.REWARDED]?.apply {
            adControllerInfoProvider = rewarded
        }

        nativeAd = NativeAdComponent.create(
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = analyticsController.commonInfoProvider,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.nativeAdConfig,
            moPubWrapper = moPubWrapper
        )
        // The auto-close manager is built from the session and activity trackers only and receives
        // no config, either initially or on updates.
        adAutoCloseManager = AdAutoCloseManager(
            sessionTracker = di.sessionTracker,
            activityTracker = di.activityTracker
        )
        // The safety controller gets a snapshot list of the proxy objects. Those proxies already
        // hold their controllers, because the three assignments above run first.
        safetyController = SafetyComponent.create(
            initialConfig = initialConfig.safetyConfig,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            adControllerInfoProviders = adControllerInfoProviderProxy.values.toList(),
            analytics = di.analytics,
            orientationInfoProvider = analyticsController.orientationInfoProvider
        )

        // Push config updates to all controllers and networks, ignoring the initial config
        configManager.asObservable()
            .skipWhile { it == initialConfig }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { config ->
                banner.config = config.bannerConfig
                // This runs only for configs that pass skipWhile, which drops leading emissions
                // equal to initialConfig. After the first differing config, every emission passes,
                // including equal ones. For example, the emissions initial, initial, B, initial
                // apply B and then initial.
                interstitial.config = config.interstitialConfig
                rewarded.config = config.rewardedConfig
                nativeAd.config = config.nativeAdConfig
                openAd.config = config.openAdConfig
                analyticsController.config = config.analyticsConfig
                safetyController.config = config.safetyConfig
                // The network wrappers are updated after the controllers, each from its own config
                // section; the consent provider and LanviTec manager are not updated here.
                moPubWrapper.config = config.moPubConfig
                adMobWrapper.config = config.adMobConfig
                amazonWrapper.config = config.amazonConfig
                bidMachineWrapper.config = config.bidMachineConfig
                facebookWrapper.config = config.facebookConfig
                pubNativeWrapper.config = config.pubNativeConfig
                smaatoWrapper.config = config.smaatoConfig
                miterixWrapper.config = config.miterixConfig
                unityWrapper.config = config.unityConfig
                adColonyWrapper.config = config.adColonyConfig
            }

        // Binding the stat proxies last means AdStats sees interstitial and rewarded events only
        // from this point on.
        interstitialObservable.setSource(
            interstitial.asInterstitialObservable()
        )
        rewardedObservable.setSource(
            rewarded.asRewardedObservable()
        )
        // Revenue from these four controllers is merged into the single stream that analytics
        // subscribed to during its creation.
        adRevenueObservable.setSources(
            banner.revenueObservable,
            interstitial.revenueObservable,
            rewarded.revenueObservable,
            nativeAd.revenueObservable
        )
    }
}
