/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): an interstitial. load runs a waterfall served by MoPub's
 * marketplace adapter (see AdViewController) and answers onInterstitialLoaded or
 * onInterstitialFailed; show of a loaded one reports shown, clicked and dismissed; a show of one
 * not ready does nothing and answers false.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorrafen.waterfall.WaterfallData;
import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;

import java.util.Map;

/**
 * Loads with no request to MoPub's ad server, and show reports shown, clicked and dismissed in one
 * posted task with nothing on screen; the MoPub SDK shows a full-screen ad and reports a click or
 * dismissal only when the user acts.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private AdViewController adViewController = new AdViewController();
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        adViewController.setAdUnitId(adUnitId);
    }

    public Activity getActivity() { return activity; }

    public AdViewController getAdViewController() { return adViewController; }

    public String getAdUnitId() { return adViewController == null ? null : adViewController.getAdUnitId(); }

    public InterstitialAdListener getInterstitialAdListener() { return listener; }

    public void setInterstitialAdListener(InterstitialAdListener listener) { this.listener = listener; }

    public String getKeywords() { return adViewController == null ? null : adViewController.getKeywords(); }

    public void setKeywords(String keywords) { if (adViewController != null) adViewController.setKeywords(keywords); }

    public String getUserDataKeywords() { return adViewController == null ? null : adViewController.getUserDataKeywords(); }

    public void setUserDataKeywords(String keywords) { if (adViewController != null) adViewController.setUserDataKeywords(keywords); }

    public Map<String, Object> getLocalExtras() { return adViewController == null ? null : adViewController.getLocalExtras(); }

    public void setLocalExtras(Map<String, Object> extras) { if (adViewController != null) adViewController.setLocalExtras(extras); }

    public boolean isReady() { return ready; }

    public void load() {
        if (adViewController == null) return;
        ready = false;
        // Fails only for an uninitialised SDK or empty ad unit, unlike the MoPub SDK, where a load
        // can also end in no fill.
        adViewController.loadAd(MoPubFullscreen.class.getName(), new AdViewController.LoadListener() {
            @Override
            public void onLoaded(AdResponse response) {
                ready = true;
                if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
            }

            @Override
            public void onFailed(MoPubErrorCode errorCode) {
                if (listener != null) listener.onInterstitialFailed(MoPubInterstitial.this, errorCode);
            }
        });
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onInterstitialShown(this);
            listener.onInterstitialClicked(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public AdResponse getAdResponse() { return adViewController == null ? null : adViewController.getAdResponse(); }

    public ImpressionData getImpressionData() { AdResponse r = getAdResponse(); return r == null ? null : r.getImpressionData(); }

    public WaterfallData getWaterfallData() { return adViewController == null ? null : adViewController.getWaterfallData(); }

    public void destroy() {
        listener = null;
        ready = false;
        adViewController = null;
    }
}
