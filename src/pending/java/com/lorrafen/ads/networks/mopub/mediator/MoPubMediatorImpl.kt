/*
 * Implements MoPubMediator by handing every MoPubWrapper member to the wrapped instance and
 * picking an ad unit id from its mediator config by ad type.
 */
package com.lorrafen.ads.networks.mopub.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig

internal class MoPubMediatorImpl(
    private val moPubWrapper: MoPubWrapper
) : MoPubMediator, MoPubWrapper by moPubWrapper {

    /**
     * The getter reads the config from the wrapper on each access instead of caching it.
     */
    private val mediatorConfig: MoPubMediatorConfig
        get() = moPubWrapper.config.mediatorConfig

    /**
     * Each ad type maps to its own field of the mediator config, and that field can be null.
     */
    override fun getAdUnitId(adType: AdType): String? = when (adType) {
        AdType.BANNER -> mediatorConfig.bannerAdUnitId
        AdType.INTERSTITIAL -> mediatorConfig.interstitialAdUnitId
        AdType.REWARDED -> mediatorConfig.rewardedAdUnitId
        AdType.NATIVE -> mediatorConfig.nativeAdUnitId
    }

}
