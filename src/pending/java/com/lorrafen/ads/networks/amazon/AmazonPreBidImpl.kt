/*
 * Delegates every wrapper member to the given wrapper and reads its config on each call, so this
 * object never caches settings. Unknown format names log a warning and fall back to disabled or an
 * empty UUID.
 */
package com.lorrafen.ads.networks.amazon

import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.amazon.config.AmazonPreBidConfig

internal class AmazonPreBidImpl(private val amazonWrapper: AmazonWrapper) : AmazonPreBid,
    AmazonWrapper by amazonWrapper {

    override val isInitialized: Boolean
        get() = amazonWrapper.isInitialized

    /**
     * This is a getter rather than a stored field, so each access fetches the current config from
     * the delegate.
     */
    private val preBidConfig: AmazonPreBidConfig
        get() = config.preBidConfig

    override fun isEnabled(adType: String): Boolean {
        return when (adType) {
            "banner" -> preBidConfig.isBannerEnabled
            "interstitial" -> preBidConfig.isInterstitialEnabled
            "rewarded" -> preBidConfig.isRewardedEnabled
            else -> {
                // Logging makes a misspelled format name visible, because the false result alone
                // looks the same as a disabled format.
                AdsLog.w("[AmazonPreBid] isEnabled unknown adType: $adType")
                false
            }
        }
    }

    override fun getSlotUuid(adType: String): String {
        return when (adType) {
            "banner" -> preBidConfig.bannerSlotUuid
            "interstitial" -> preBidConfig.interstitialSlotUuid
            "rewarded" -> preBidConfig.rewardedSlotUuid
            else -> {
                // An empty string is returned instead of throwing, so callers must check the
                // result before using it as a slot.
                AdsLog.w("[AmazonPreBid] getSlotUuid unknown adType: $adType")
                ""
            }
        }
    }
}
