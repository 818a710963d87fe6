/*
 * Maps ad types to unit IDs from the current config's mediator section. All other wrapper members
 * are passed through to the given wrapper.
 */
package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.mopub.config.MoPubMediatorConfig

internal class MoPubMediatorImpl(
    private val moPubWrapper: MoPubWrapper
) : MoPubMediator, MoPubWrapper by moPubWrapper {

    /**
     * This getter re-reads config on each access, so a replaced config applies to the next lookup.
     */
    private val mediatorConfig: MoPubMediatorConfig
        get() = config.mediatorConfig


    override fun getAdUnitId(adType: String): String =
        when (adType) {
            "banner" -> mediatorConfig.bannerAdUnitId
            "native" -> mediatorConfig.nativeAdUnitId
            "rewarded" -> mediatorConfig.rewardedAdUnitId
            "interstitial" -> mediatorConfig.interstitialAdUnitId
            else -> {
                // Any other string, such as "Banner", logs a warning and yields an empty ID
                // instead of throwing.
                AdsLog.w("[MoPubMediator] getAdUnitId unknown ad type: $adType")
                ""
            }
        }
}
