/*
 * Answers per-ad-type pre-bid queries from the wrapper's config and forwards every FacebookWrapper
 * member to the wrapped instance, so this class can stand in wherever a wrapper is expected.
 */
package com.lorrafen.ads.networks.facebook

import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.facebook.config.FacebookPreBidConfig

/**
 * FacebookPreBidImpl prefixes its warnings with it.
 */
private const val TAG = "[FacebookPreBid]"

internal class FacebookPreBidImpl(
    private val facebookWrapper: FacebookWrapper
) : FacebookPreBid, FacebookWrapper by facebookWrapper {

    /**
     * A getter rather than a stored field, so each call reads the config the wrapper holds at that
     * moment.
     */
    private val preBidConfig: FacebookPreBidConfig
        get() = facebookWrapper.config.preBidConfig

    override fun isEnabled(adType: String): Boolean {
        return when (adType) {
            "interstitial" -> preBidConfig.isInterstitialEnabled
            "rewarded" -> preBidConfig.isRewardedEnabled
            else -> false.also {
                // An unknown type is logged as a warning and treated as disabled.
                AdsLog.w("$TAG isEnabled unknown adType: ${adType}")
            }
        }
    }

    override fun getPlacement(adType: String): String {
        return when (adType) {
            "interstitial" -> preBidConfig.interPlacement
            "rewarded" -> preBidConfig.rewardedPlacement
            else -> "".also {
                // An unknown type gets an empty placement after a warning.
                AdsLog.w("$TAG getPlacement unknown adType: ${adType}")
            }
        }
    }
}
