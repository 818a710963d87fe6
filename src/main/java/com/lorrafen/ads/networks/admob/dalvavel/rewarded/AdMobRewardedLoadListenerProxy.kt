/*
 * Forwards AdMob rewarded load results to a replaceable callback. Once the callback is set to
 * null, later results are ignored.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The adapter nulls callback when its Single is disposed.
 */
internal class AdMobRewardedLoadListenerProxy(
    var callback: RewardedAdLoadCallback?
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        callback?.onAdLoaded(rewardedAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }
}
