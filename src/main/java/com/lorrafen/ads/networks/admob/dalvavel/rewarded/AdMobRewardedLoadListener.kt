/*
 * Empty bodies for both RewardedAdLoadCallback methods let a subclass override only load success
 * or failure and ignore the other.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Simplified wrapper over original [RewardedAdLoadCallback].
 */
internal open class AdMobRewardedLoadListener : RewardedAdLoadCallback() {
    override fun onRewardedAdLoaded() {}
    override fun onRewardedAdFailedToLoad(error: LoadAdError) {}
}
