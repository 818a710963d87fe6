/*
 * Gives every RewardedAdCallback method an empty body in an open class, so a subclass overrides
 * only the events it handles and ignores the rest.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback

/**
 * Simple wrapper to avoid unused methods in original callback.
 */
internal open class AdMobRewardedListener : RewardedAdCallback() {
    override fun onRewardedAdOpened() {}
    override fun onRewardedAdClosed() {}
    override fun onUserEarnedReward(rewardItem: RewardItem) {}
    override fun onRewardedAdFailedToShow(errorCode: Int) {}
}
