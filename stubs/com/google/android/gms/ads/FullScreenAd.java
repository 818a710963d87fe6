/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * what the full-screen formats (interstitial, rewarded, app open) share in this
 * stand-in: a load with an ad unit is served and answers onAdLoaded on the main thread, one without
 * fails with ERROR_CODE_INVALID_REQUEST; show opens the ad screen (AdActivity), which reports shown,
 * impression, clicked and the reward where there is one once it is up, and dismissed when it is
 * closed; a second show fails to show.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <T> void serve(String adUnitId, AdLoadCallback<T> callback, java.util.function.Supplier<T> ad) {
        MobileAds.onMain(() -> {
            if (callback == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: ad unit not set.", MobileAds.ERROR_DOMAIN));
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.fullScreenContentCallback = callback; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }

    public void setImmersiveMode(boolean immersiveModeEnabled) {}

    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener, RewardItem reward) {
        final boolean again = shown;
        shown = true;
        MobileAds.onMain(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (again || activity == null) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(again ? 1 : 0,
                            again ? "The ad has already been shown." : "No activity to show in.", MobileAds.ERROR_DOMAIN));
                }
                return;
            }
            AdActivity.next = () -> {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_UNKNOWN, "USD", 0L));
                }
                if (callback != null) callback.onAdClicked();
                if (rewardListener != null) rewardListener.onUserEarnedReward(reward);
                return () -> {
                    if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
                };
            };
            activity.startActivity(new Intent(activity, AdActivity.class));
        });
    }
}
