/*
 * Forwards AdMob reward events to a callback that can be set to null, after which events are
 * dropped.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * AdMobRewarded.destroy sets callback to null.
 */
internal class AdMobRewardedOnUserEarnedRewardListenerProxy(
    var callback: OnUserEarnedRewardListener?
) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        callback?.onUserEarnedReward(rewardItem)
    }
}
