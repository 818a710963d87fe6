/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * an interstitial (see FullScreenAd for what load and show do).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        serve(adUnitId, callback, () -> new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        present(activity, null, null);
    }
}
