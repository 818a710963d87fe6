/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * the listener of a banner or of the old interstitial.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdOpened() {}

    public void onAdLoaded() {}

    public void onAdClicked() {}

    public void onAdImpression() {}
}
