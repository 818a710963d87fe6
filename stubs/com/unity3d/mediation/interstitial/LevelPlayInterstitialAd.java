// Stand-in for the LevelPlay SDK's interstitial: a load answers loaded through the listener, a show
// reports displayed and closed.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {

    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo loaded;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds at once with revenue 0 and never fails, unlike LevelPlay, which loads over the
     * network and can fail.
     */
    public void loadAd() {
        loaded = new LevelPlayAdInfo(adUnitId, "0", "LevelPlay", "", "LevelPlay", 0.0);
        if (listener != null) {
            listener.onAdLoaded(loaded);
        }
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public void showAd(Activity activity, String placementName) {
        LevelPlayAdInfo info = loaded;
        loaded = null;
        if (listener == null) {
            return;
        }
        if (info == null) {
            listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "No ads to show"),
                    new LevelPlayAdInfo(adUnitId, "", "", "", "", 0.0));
            return;
        }
        listener.onAdDisplayed(info);
        listener.onAdClosed(info);
    }
}
