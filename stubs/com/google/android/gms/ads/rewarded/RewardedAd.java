/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * a rewarded ad, in its older form (new RewardedAd(context, adUnit), loadAd, isLoaded,
 * show with a RewardedAdCallback) and its newer one (RewardedAd.load, show with an
 * OnUserEarnedRewardListener); see FullScreenAd for what load and show do.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        super(adUnitId);
    }

    /**
     * The Context and the AdRequest are not used in this stub, whereas the real SDK builds its ad
     * request from them.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        serve(adUnitId, callback, () -> new RewardedAd(context, adUnitId));
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        serve(getAdUnitId(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                loaded = true;
                callback.onAdLoaded(RewardedAd.this);
            }

            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                callback.onAdFailedToLoad(loadAdError);
            }
        }, () -> this);
    }

    public boolean isLoaded() { return loaded; }

    /**
     * This stub always returns the fixed DEFAULT_REWARD (amount 1, type "reward"), unlike the real
     * SDK, which reports the reward set up for the ad unit.
     */
    public RewardItem getRewardItem() { return RewardItem.DEFAULT_REWARD; }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, listener, RewardItem.DEFAULT_REWARD);
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() { callback.onRewardedAdOpened(); }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) { callback.onRewardedAdFailedToShow(adError); }

            @Override
            public void onAdDismissedFullScreenContent() { callback.onRewardedAdClosed(); }
        });
        present(activity, callback::onUserEarnedReward, RewardItem.DEFAULT_REWARD);
    }
}
