/*
 * Supplies a RewardedAdLoadCallback with empty success and failure handlers for subclasses to
 * override selectively.
 */
package com.lorrafen.ads.dalvavel.provider.admob.rewarded

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal open class AdMobRewardedLoadListener : RewardedAdLoadCallback() {

    override fun onRewardedAdLoaded() {
        // no-op
    }

    override fun onRewardedAdFailedToLoad(error: Int) {
        // no-op
    }
}
