/*
 * Gives subclasses a RewardedAdCallback whose four show-phase handlers do nothing, so an anonymous
 * subclass overrides only the events it needs.
 */
package com.lorrafen.ads.dalvavel.provider.admob.rewarded

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback

internal open class AdMobRewardedListener : RewardedAdCallback() {
    override fun onRewardedAdOpened() {
        // no-op
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // no-op
    }

    override fun onRewardedAdClosed() {
        // no-op
    }

    override fun onRewardedAdFailedToShow(errorCode: Int) {
        // no-op
    }
}
