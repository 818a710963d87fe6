/*
 * Implements the combined mediator interface as a thin facade. Every load, registration and
 * readiness call goes to the matching per-format provider from the DI container, and
 * initialization state comes from the MoPub mediator. Assigning config stores it and pushes each
 * format's part to its provider.
 */
package com.lorrafen.ads.mediator

import android.app.Activity

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.controller.banner.BannerContainerImpl
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.mediator.di.MediatorManagerDi
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerProviderResult
import com.lorrafen.ads.networks.mopub.mediator.interstitial.InterstitialProviderResult
import com.lorrafen.ads.networks.mopub.mediator.nativead.NativeAdMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.nativead.NativeAdProviderResult
import com.lorrafen.ads.networks.mopub.mediator.rewarded.RewardedProviderResult

import io.reactivex.Completable
import io.reactivex.Single

internal class MediatorManagerImpl(di: MediatorManagerDi) : MediatorManagerExt {

    private val bannerProvider = di.bannerProvider
    private val interstitialProvider = di.interstitialProvider
    private val rewardedProvider = di.rewardedProvider
    private val nativeAdProvider = di.nativeAdProvider
    private val moPubMediator = di.moPubMediator

    /**
     * The initializer writes the backing field without running the setter, so di.initialConfig is
     * not pushed to the providers here.
     */
    override var config: MediatorConfig = di.initialConfig
        set(value) {
            field = value
            // Each provider receives only its own format's part of the new config, in banner,
            // interstitial, rewarded, native order.
            bannerProvider.setConfig(value.bannerMediatorConfig)
            interstitialProvider.setConfig(value.interMediatorConfig)
            rewardedProvider.setConfig(value.rewardedMediatorConfig)
            nativeAdProvider.setConfig(value.nativeMediatorConfig)
        }

    /**
     * Both init properties are read from the MoPub mediator on every access rather than cached, so
     * they reflect its current state.
     */
    override val isInitialized: Boolean
        get() = moPubMediator.isInitialized

    override val initCompletable: Completable
        get() = moPubMediator.initCompletable

    /**
     * The when covers every AdType with no else branch, so adding a format forces a new branch
     * here. Readiness is whatever the matching provider reports.
     */
    override fun isReady(adType: AdType): Boolean {
        return when (adType) {
            AdType.BANNER -> bannerProvider.isReady
            AdType.INTERSTITIAL -> interstitialProvider.isReady
            AdType.REWARDED -> rewardedProvider.isReady
            AdType.NATIVE -> nativeAdProvider.isReady
        }
    }

    /**
     * Registration and unregistration reach only the banner provider. No other format here uses a
     * container.
     */
    override fun register(bannerContainer: BannerContainerImpl) {
        bannerProvider.register(bannerContainer)
    }

    override fun unregister() {
        bannerProvider.unregister()
    }

    override fun load(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): Single<BannerProviderResult> {
        return bannerProvider.load(impressionId, params)
    }

    /**
     * The Activity and the nullable bid pass through untouched, so the provider decides how a null
     * bid is handled.
     */
    override fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<InterstitialProviderResult> {
        return interstitialProvider.loadInterstitial(activity, impressionId, params)
    }

    override fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<RewardedProviderResult> {
        return rewardedProvider.loadRewarded(activity, impressionId, params)
    }

    override fun loadNativeAd(
        impressionId: ImpressionId,
        params: NativeAdMediatorParams
    ): Single<NativeAdProviderResult> {
        return nativeAdProvider.loadNativeAd(impressionId, params)
    }

}
