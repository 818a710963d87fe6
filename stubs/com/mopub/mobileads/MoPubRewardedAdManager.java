/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the rewarded ads, one per ad unit. loadAd runs a waterfall
 * served by MoPub's marketplace adapter (see AdViewController) and answers through the listener;
 * it answers false when the SDK is not initialised. showAd of a loaded unit reports started,
 * clicked, the reward and closed; of one not loaded, a show error.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorrafen.waterfall.WaterfallData;
import com.lorrafen.waterfall.WaterfallTrackers;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.network.AdResponse;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static maps guarded by the responses lock hold each unit's response and ready flag; a load makes
 * no ad request, unlike the MoPub SDK, whose load can end in no fill.
 */
public final class MoPubRewardedAdManager {
    public static final class RequestParameters {
        public final String keywords;
        public final String userDataKeywords;

        public RequestParameters(String keywords) {
            this(keywords, null);
        }

        public RequestParameters(String keywords, String userDataKeywords) {
            this.keywords = keywords;
            this.userDataKeywords = userDataKeywords;
        }
    }

    private static final WaterfallTrackers waterfallTrackers = new WaterfallTrackers();
    private static final Map<String, AdResponse> responses = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedAdListener listener;
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private MoPubRewardedAdManager() {}

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) { listener = rewardedAdListener; }

    public static void updateActivity(Activity currentActivity) { activity = new WeakReference<>(currentActivity); }

    public static WaterfallTrackers getWaterfallTrackers() { return waterfallTrackers; }

    public static WaterfallData getWaterfallData(String adUnitId) { return waterfallTrackers.getWaterfallData(adUnitId); }

    public static AdResponse getAdResponse(String adUnitId) {
        synchronized (responses) {
            return responses.get(adUnitId);
        }
    }

    public static boolean hasAd(String adUnitId) {
        synchronized (responses) {
            return loaded.contains(adUnitId);
        }
    }

    public static void resetAdUnitId(String adUnitId) {
        synchronized (responses) {
            responses.remove(adUnitId);
            loaded.remove(adUnitId);
        }
        waterfallTrackers.markFail(adUnitId);
    }

    public static boolean loadAd(String adUnitId, RequestParameters requestParameters, MediationSettings... mediationSettings) {
        if (!MoPub.isSdkInitialized() || adUnitId == null || adUnitId.isEmpty()) return false;
        AdViewController controller = new AdViewController();
        controller.setAdUnitId(adUnitId);
        controller.mWaterfallTracker = null;
        if (requestParameters != null) controller.setKeywords(requestParameters.keywords);
        waterfallTrackers.startWaterfall(adUnitId);
        controller.loadAd(MoPubFullscreen.class.getName(), new AdViewController.LoadListener() {
            @Override
            public void onLoaded(AdResponse response) {
                waterfallTrackers.startAttempt(adUnitId, response);
                waterfallTrackers.finishWaterfall(adUnitId, null);
                synchronized (responses) {
                    responses.put(adUnitId, response);
                    loaded.add(adUnitId);
                }
                if (listener != null) listener.onRewardedAdLoadSuccess(adUnitId);
            }

            @Override
            public void onFailed(MoPubErrorCode errorCode) {
                waterfallTrackers.finishWaterfall(adUnitId, errorCode);
                if (listener != null) listener.onRewardedAdLoadFailure(adUnitId, errorCode);
            }
        });
        return true;
    }

    public static void showAd(String adUnitId) {
        final boolean ready;
        synchronized (responses) {
            ready = loaded.remove(adUnitId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubRewardedAdListener l = listener;
            if (l == null) return;
            if (!ready || activity.get() == null) {
                l.onRewardedAdShowError(adUnitId, ready ? MoPubErrorCode.AD_SHOW_ERROR : MoPubErrorCode.NO_FILL);
                return;
            }
            l.onRewardedAdStarted(adUnitId);
            l.onRewardedAdClicked(adUnitId);
            // Reports started, a click and a fixed reward of 1 with no video played; the MoPub SDK
            // plays the ad, reports a click only on a tap and rewards only on completion.
            l.onRewardedAdCompleted(Collections.singleton(adUnitId), MoPubReward.success("reward", 1));
            l.onRewardedAdClosed(adUnitId);
        });
    }
}
