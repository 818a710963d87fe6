/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): what loads the ads of one view or interstitial: its ad unit,
 * keywords and extras, the last response, and (in this app's build of the SDK) the tracker of
 * the waterfall each load runs. A load of an ad unit is served by MoPub's own marketplace adapter
 * once the SDK is initialised; else it fails with SDK_NOT_INITIALIZED or MISSING_AD_UNIT_ID.
 */
package com.mopub.mobileads;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.lorrafen.waterfall.WaterfallData;
import com.lorrafen.waterfall.WaterfallTracker;
import com.lorrafen.waterfall.WaterfallTrackerImpl;
import com.mopub.common.MoPub;
import com.mopub.network.AdLoader;
import com.mopub.network.AdResponse;
import com.mopub.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AdViewController {
    public WaterfallTracker mWaterfallTracker = new WaterfallTrackerImpl();

    private String adUnitId;
    private String keywords;
    private String userDataKeywords;
    private Location location;
    private Map<String, Object> localExtras = new HashMap<>();
    private AdResponse adResponse;

    public interface LoadListener {
        void onLoaded(AdResponse response);

        void onFailed(MoPubErrorCode errorCode);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        mWaterfallTracker.setAdUnitId(adUnitId);
    }

    public String getKeywords() { return keywords; }

    public void setKeywords(String keywords) { this.keywords = keywords; }

    public String getUserDataKeywords() { return userDataKeywords; }

    public void setUserDataKeywords(String userDataKeywords) { this.userDataKeywords = userDataKeywords; }

    public Location getLocation() { return location; }

    public void setLocation(Location location) { this.location = location; }

    public Map<String, Object> getLocalExtras() { return localExtras; }

    public void setLocalExtras(Map<String, Object> localExtras) { this.localExtras = localExtras == null ? new HashMap<>() : new HashMap<>(localExtras); }

    public AdResponse getAdResponse() { return adResponse; }

    public WaterfallData getWaterfallData() { return mWaterfallTracker == null ? null : mWaterfallTracker.getWaterfallData(); }

    /** Runs one waterfall on the main thread and answers through the listener. */
    public void loadAd(String customEventClassName, LoadListener listener) {
        final String unit = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            WaterfallTracker tracker = mWaterfallTracker;
            if (tracker != null) tracker.startWaterfall();
            if (!MoPub.isSdkInitialized() || unit == null || unit.isEmpty()) {
                MoPubErrorCode code = MoPub.isSdkInitialized() ? MoPubErrorCode.MISSING_AD_UNIT_ID : MoPubErrorCode.SDK_NOT_INITIALIZED;
                if (tracker != null) tracker.finishWaterfall(code.toString());
                AdLoader.deliverError(new VolleyError(code.toString()));
                listener.onFailed(code);
                return;
            }
            AdResponse response = new AdResponse(unit, customEventClassName, revenue());
            if (tracker != null) {
                tracker.startAttempt(response);
                tracker.finishWaterfall(null);
            }
            adResponse = response;
            AdLoader.deliverResponse(response);
            listener.onLoaded(response);
        });
    }

    /** A bid price the keywords carry ("key:price" pairs) is what the ad earns; else 0. */
    private Double revenue() {
        double max = 0;
        if (keywords != null) {
            for (String kv : keywords.split(",")) {
                int i = kv.lastIndexOf(':');
                if (i < 0) continue;
                try {
                    max = Math.max(max, Double.parseDouble(kv.substring(i + 1)));
                } catch (NumberFormatException ignored) {
                    // not a price pair
                }
            }
        }
        return max / 1000.0;
    }
}
