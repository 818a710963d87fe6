/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * the older interstitial, loaded into an object (setAdUnitId, loadAd, isLoaded, show).
 * show reports opened, clicked and closed through the AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Shows no screen: show on a loaded ad fires opened, impression, clicked and closed in one
 * main-thread post, whereas the real SDK opens an ad screen and closes on dismissal.
 */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public boolean isLoaded() { return loaded; }

    public boolean isLoading() { return false; }

    public void loadAd(AdRequest request) {
        MobileAds.onMain(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                            "Invalid request: ad unit not set.", MobileAds.ERROR_DOMAIN));
                }
                return;
            }
            responseInfo = new ResponseInfo();
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.onMain(() -> {
            if (adListener == null) return;
            adListener.onAdOpened();
            adListener.onAdImpression();
            adListener.onAdClicked();
            adListener.onAdClosed();
        });
    }
}
