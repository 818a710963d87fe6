/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * the load callback of a rewarded ad, with both its older (onRewardedAd...) and newer
 * (onAd...) methods: the newer ones hand on to the older ones.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        onRewardedAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onRewardedAdFailedToLoad(loadAdError);
    }

    public void onRewardedAdLoaded() {}

    public void onRewardedAdFailedToLoad(LoadAdError error) {
        onRewardedAdFailedToLoad(error.getCode());
    }

    public void onRewardedAdFailedToLoad(int errorCode) {}
}
