/*
 * Adapts the MoPub SDK interstitial to the app's Interstitial base class. setConfig must supply an
 * ad unit while the state is still idle or initialized. cache then needs a live client activity to
 * create and load an SDK interstitial, and show plays it once the base class reports it cached.
 * SDK callbacks are logged, the last error code is kept, and each callback is forwarded to the
 * MoPubInterstitialListener. destroy releases the SDK object, after which show fails.
 */
package com.lorrafen.ads.interstitial.mopub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdNetworkUtils;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.AdImpressionId;
import com.lorrafen.ads.bid.utils.BidUtils;
import com.lorrafen.ads.interstitial.Interstitial;
import com.lorrafen.ads.interstitial.InterstitialState;
import com.lorrafen.ads.safety.storage.InterstitialStorage;
import com.lorrafen.lifecycle.activity.ActivityTracker;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.network.ImpressionData;

import java.util.Map;

class MoPubInterstitial extends Interstitial implements com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener {
    private com.mopub.mobileads.MoPubInterstitial mInterstitial;

    private final MoPubInterstitialListener mListener;

    private ActivityTracker mActivityTracker;
    private String mAdUnit;

    private MoPubInterstitialLogger mLogger;
    private MoPubErrorCode mLastErrorCode;

    MoPubInterstitial(AdImpressionId impressionId, ActivityTracker activityTracker, Context context, MoPubInterstitialListener listener, InterstitialStorage storage, int serialNumber) {
        super(impressionId, serialNumber);
        mLogger = new MoPubInterstitialLogger(context, this, storage);
        mActivityTracker = activityTracker;
        mListener = listener;

        AdLog.i(LogTag.INTER, "MoPubInterstitial created with impression id: " + impressionId.getId());
    }

    @Override
    protected MoPubInterstitialLogger getLogger() {
        return mLogger;
    }

    void setConfig(String adUnit) {
        // Null or empty ad units are ignored and leave the state unchanged.
        if (TextUtils.isEmpty(adUnit)) {
            return;
        }

        // Because states are ordered numerically, anything from STATE_LOADING upward blocks the
        // update, so the ad unit is fixed once loading has begun.
        if (getState() > InterstitialState.STATE_INITIALIZED) {
            AdLog.d(LogTag.INTER, "Can't update adUnitId, loading was already happened");
            return;
        }

        mAdUnit = adUnit;
        AdLog.i(LogTag.INTER, getLogPrefix() + "adUnitId received: " + mAdUnit);

        attemptStateTransition(InterstitialState.STATE_INITIALIZED);
    }

    public String getAdUnit() {
        return mAdUnit;
    }

    public String getType() {
        // Serial number 1 is "main"; any other, such as 0 or 2, is "fast".
        return mSerialNumber == 1 ? "main" : "fast";
    }

    @Override
    public void destroy() {
        // After the base teardown the SDK object is destroyed and dropped, so later show calls
        // fail the null check.
        super.destroy();
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    @Override
    public boolean cache(String placement) {
        super.cache(placement);

        // Takes an activity in one of the three listed tracker states. If there is none, or it is
        // finishing, nothing is loaded and the state is not changed.
        final Activity activity = mActivityTracker.getActivityInState(100, 101, 102);
        if (activity == null || activity.isFinishing()) {
            AdLog.i(LogTag.INTER, "Cache attempt failed: no activity.");
            return false;
        }

        if (!AdNetworkUtils.isClientActivity(activity)) {
            AdLog.i(LogTag.INTER, "Cache attempt failed: no client activity.");
            return false;
        }

        AdLog.i(LogTag.SDK, "Inter cache attempt with MoPub.canCollectPers... = %s", MoPub.canCollectPersonalInformation());
        // The state moves to loading before the SDK object exists; the load result arrives later
        // through onInterstitialLoaded or onInterstitialFailed.
        setState(InterstitialState.STATE_LOADING);

        mInterstitial = new com.mopub.mobileads.MoPubInterstitial(activity, mAdUnit);
        mInterstitial.setInterstitialAdListener(this);

        // Keywords are set even when placement is null; local extras are set only for a non-null
        // placement.
        mInterstitial.setKeywords(placement);
        if (placement != null) {
            mInterstitial.setLocalExtras(BidUtils.toLocalExtras(placement));
        }
        mInterstitial.load();

        // True means only that loading was started, not that an ad is ready.
        return true;
    }

    @Override
    public boolean show(String placement) {
        super.show(placement);

        getLogger().logNeeded();

        // Fails when nothing is cached or the SDK object is gone, and reports the last load error.
        if (!isCached() || mInterstitial == null) {
            logNeededFailed();
            return false;
        }

        getLogger().logNeededCached();
        // The state becomes show requested before the SDK show call, which may return false at
        // once.
        setState(InterstitialState.STATE_SHOW_REQUESTED);

        if (mInterstitial.show()) {
            return true;
        } else { // something went wrong, consider playback error
            mListener.onInterstitialPlaybackError(this);
            return false;
        }
    }

    void logMissClickIfAble() {
        getLogger().logMissClickIfAble();
    }

    void logNeededFailed() {
        // Uses the last MoPub error name, such as "EXPIRED", or "other" when no failure has been
        // seen.
        getLogger().logNeededFailed(mLastErrorCode != null ? mLastErrorCode.name() : "other");
    }

    /**
     * These accessors pass the current SDK object, which is null before the first cache and after
     * destroy.
     */
    String getNetworkName() {
        return MoPubInterstitialTools.getNetworkName(mInterstitial);
    }

    String getCreativeId() {
        return MoPubInterstitialTools.getCreativeId(mInterstitial);
    }

    String getClickTrackingUrl() {
        return MoPubInterstitialTools.getClickTrackingUrl(mInterstitial);
    }

    Map<String, String> getLineItems() {
        return MoPubInterstitialTools.getLineItems(mInterstitial);
    }

    ImpressionData getImpressionData() {
        return MoPubInterstitialTools.getImpressionData(mInterstitial);
    }

    Bundle getIlrdData() {
        return MoPubInterstitialTools.getIlrdData(mInterstitial);
    }

    com.mopub.mobileads.MoPubInterstitial getInterstitial() {
        return mInterstitial;
    }

    // region InterstitialAdListener
    @Override
    public void onInterstitialLoaded(com.mopub.mobileads.MoPubInterstitial mopubInterstitial) {
        // The waterfall is logged under this ad's impression id before the listener hears of the
        // load.
        getLogger().logWaterfall(getImpressionId(), MoPubInterstitialTools.getWaterfallData(mopubInterstitial));
        mListener.onInterstitialLoaded(this);
    }

    @Override
    public void onInterstitialFailed(com.mopub.mobileads.MoPubInterstitial mopubInterstitial, MoPubErrorCode errorCode) {
        // Stored first so that a later failed show can report this code through logNeededFailed.
        mLastErrorCode = errorCode;

        // An expired ad is logged as expired, and every other code as a failure with its name; the
        // waterfall is logged in both cases.
        if (errorCode == MoPubErrorCode.EXPIRED) {
            getLogger().logExpired();
        } else {
            getLogger().logFailed(errorCode.name());
        }

        getLogger().logWaterfall(getImpressionId(), MoPubInterstitialTools.getWaterfallData(mopubInterstitial));

        mListener.onInterstitialFailed(this, errorCode);
    }

    @Override
    public void onInterstitialShown(com.mopub.mobileads.MoPubInterstitial mopubInterstitial) {
        mListener.onInterstitialShown(this);
    }

    @Override
    public void onInterstitialClicked(com.mopub.mobileads.MoPubInterstitial mopubInterstitial) {
        mListener.onInterstitialClicked(this);
    }

    @Override
    public void onInterstitialDismissed(com.mopub.mobileads.MoPubInterstitial mopubInterstitial) {
        mListener.onInterstitialDismissed(this);
    }

    /**
     * Not part of the MoPub listener interface; it forwards playback errors along the same
     * listener path that show uses when the SDK refuses to show.
     */
    void onInterstitialPlaybackError(com.mopub.mobileads.MoPubInterstitial mopubInterstitial) {
        mListener.onInterstitialPlaybackError(this);
    }
    // endregion
}
