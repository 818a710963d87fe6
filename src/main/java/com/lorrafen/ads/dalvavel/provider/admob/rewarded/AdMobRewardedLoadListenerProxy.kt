/*
 * Forwards both load callbacks to a replaceable target; once callback is set to null, later load
 * events are silently dropped.
 */
package com.lorrafen.ads.dalvavel.provider.admob.rewarded

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal open class AdMobRewardedLoadListenerProxy(var callback: RewardedAdLoadCallback?) :
    RewardedAdLoadCallback() {

    override fun onRewardedAdLoaded() {
        callback?.onRewardedAdLoaded()
    }

    override fun onRewardedAdFailedToLoad(error: Int) {
        callback?.onRewardedAdFailedToLoad(error)
    }
}
