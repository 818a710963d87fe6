/*
 * Builds and sends analytics events for each stage of one MoPubInterstitial's life, measuring the
 * time between stages from timestamps recorded as the stages happen. The request, load, impression
 * and click times live in fields, so each delta depends on the calls arriving in order;
 * mLoadedTime, for example, is 0 until logLoaded runs. A counted click prepares a miss-click
 * event, which logMissClickIfAble sends only if a move follows within 2 seconds, then discards.
 * Impression events prefer the creative id and click URL held in InterstitialStorage over those
 * the SDK reports.
 */
package com.lorrafen.ads.interstitial.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdType;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.EventParam;
import com.lorrafen.ads.interstitial.InterstitialEvent;
import com.lorrafen.ads.interstitial.InterstitialLogger;
import com.lorrafen.ads.safety.ClickUrlStorage;
import com.lorrafen.ads.safety.storage.InterstitialStorage;
import com.lorrafen.ads.utils.DeviceUtils;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.analytics.param.TimeStep;
import com.lorrafen.analytics.param.TimeUtilsKt;

final class MoPubInterstitialLogger extends InterstitialLogger<MoPubInterstitial> {

    /**
     * Set by logRequest; the start point for the load, impression (time_request_1s) and failure
     * deltas.
     */
    private long mRequestTime;
    /**
     * True from a counted click until the next logMissClickIfAble, which clears it whether or not
     * it sends anything.
     */
    private boolean mClicked = false;
    /**
     * Used both to filter duplicate clicks and to time a miss click; resetMissClick puts it back
     * to 0.
     */
    private long mClickTime;
    private long mImpressionTime;
    /**
     * Prepared in logClicked with click-time values, then completed and sent only by
     * logMissClickIfAble.
     */
    private Event.Builder mMissClickEventBuilder;
    /**
     * Set by logLoaded; the start point for the impression, needed, needed-cached and expiry
     * deltas.
     */
    private long mLoadedTime;
    /**
     * Gives the stored creative info that impression events prefer over the SDK's values.
     */
    private final InterstitialStorage mStorage;

    MoPubInterstitialLogger(Context context, MoPubInterstitial ad, final InterstitialStorage storage) {
        super(context, Analytics.getInstance(), ad);
        mStorage = storage;
    }

    @Override
    public void logRequest() {
        super.logRequest();

        mRequestTime = realtime();
        // Clears the stored interstitial click URL data under the same AdType.INTERSTITIAL and 0
        // pair that MoPubInterstitialTools reads from.
        ClickUrlStorage.clear(AdType.INTERSTITIAL, 0);
        create(InterstitialEvent.ad_interstitial_request)
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.per_user, getTotalCounter("<ad_name>_requests"))
                .set(EventParam.per_session, String.valueOf(mCounterRequests.get()))
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logLoaded() {
        super.logLoaded();

        mLoadedTime = realtime();
        // time_1s is the request-to-load delta in 1 s steps; the line items and the ILRD bundle
        // from the ad response are attached as well.
        new Event.Builder(InterstitialEvent.ad_interstitial_cached.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.clickTrackingUrl, getClickUrl())
                .set(EventParam.networkName, mInterstitial.getNetworkName())
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mRequestTime, mLoadedTime, TimeStep.STEP_1S))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.per_user, getTotalCounter("<ad_name>_cached"))
                .set(EventParam.per_session, String.valueOf(mCounterLoaded.get()))
                .set(mInterstitial.getLineItems())
                .set(mInterstitial.getIlrdData())
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logImpression() {
        super.logImpression();

        mImpressionTime = realtime();
        // Passing true makes the creative id and click URL come from storage when present. time_1s
        // measures load to impression, and time_request_1s repeats the request-to-load delta.
        create(InterstitialEvent.ad_interstitial_impression)
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.clickTrackingUrl, getClickUrl(true))
                .set(EventParam.networkName, mInterstitial.getNetworkName())
                .set(EventParam.creativeId, getCreativeId(true))
                .set(EventParam.placement, mInterstitial.getPlacement())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, mImpressionTime, TimeStep.STEP_1S))
                .set(EventParam.per_user, getTotalCounter("<ad_name>_impressions"))
                .set(EventParam.per_session, String.valueOf(mCounterImpression.get()))
                .set(EventParam.time_request_1s, TimeUtilsKt.getTimeDelta(mRequestTime, mLoadedTime, TimeStep.STEP_1S))
                .set(mInterstitial.getLineItems())
                .set(mInterstitial.getIlrdData())
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logClicked() {
        // A click arriving less than 100 after the previous counted click, as measured by
        // realtimeDelta, returns before super.logClicked, so it counts for neither the counters
        // nor the events.
        long timedelta = realtimeDelta(mClickTime);
        if (timedelta < 100) { // Filter out duplicating click events
            AdLog.i(LogTag.INTER, "Multiple click event filtered");
            return;
        }

        super.logClicked();
        mClicked = true;
        mClickTime = realtime();
        // Captures the impression id, placement, network and creative id as they are at click
        // time; orientation and timing are added only when the event is sent.
        mMissClickEventBuilder = new Event.Builder(InterstitialEvent.ad_interstitial_missClick.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.placement, mInterstitial.getPlacement())
                .set(EventParam.networkName, mInterstitial.getNetworkName())
                .set(EventParam.creativeId, mInterstitial.getCreativeId());

        // time_1s here measures from the impression to this click.
        create(InterstitialEvent.ad_interstitial_click)
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.clickTrackingUrl, getClickUrl())
                .set(EventParam.networkName, mInterstitial.getNetworkName())
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.placement, mInterstitial.getPlacement())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mImpressionTime, mClickTime, TimeStep.STEP_1S))
                .set(EventParam.per_user, getTotalCounter("<ad_name>_clicks"))
                .set(EventParam.per_session, String.valueOf(mCounterClicked.get()))
                .set(mInterstitial.getLineItems())
                .build()
                .send(mAnalytics);
    }

    /**
     * Example: a move 1500 ms after a click gives 1500 < 2000, so the event is sent with time_01s
     * in 0.1 s steps; a move at 2500 ms sends nothing. In both cases the state is reset, so one
     * click yields at most one miss-click event.
     */
    void logMissClickIfAble() {
        // If click event wasn't tracked - miss click event can't be fired
        if (!mClicked) {
            return;
        }

        // Send miss click only if the move happened less than 2 seconds after click
        long tookTime = realtimeDelta(mClickTime);
        if (tookTime < 2000L && mMissClickEventBuilder != null) {
            mMissClickEventBuilder
                    .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                    .set(EventParam.time_01s, TimeUtilsKt.getTimeDelta(mClickTime, realtime(), TimeStep.STEP_01S)) // 0.1s steps
                    .build().send(mAnalytics);

        }
        resetMissClick();
    }

    /**
     * Clears every piece of miss-click state, so a later move with no new click sends nothing.
     */
    private void resetMissClick() {
        mClickTime = 0;
        mClicked = false;
        mMissClickEventBuilder = null;
    }

    @Override
    public void logNeeded() {
        super.logNeeded();
        // time_1s is measured from mLoadedTime, which is still 0 if nothing has loaded yet.
        long currentTime = realtime();
        create(InterstitialEvent.ad_interstitial_needed)
                .set(EventParam.placement, mInterstitial.getPlacement())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, currentTime, TimeStep.STEP_1S))
                .set(EventParam.per_user, getTotalCounter("<ad_name>_needed"))
                .set(EventParam.per_session, String.valueOf(mCounterNeeded.get()))
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logNeededCached() {
        super.logNeededCached();
        long currentTime = realtime();
        new Event.Builder(InterstitialEvent.ad_interstitial_needed_cached.name())
                .set(EventParam.placement, mInterstitial.getPlacement())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, currentTime, TimeStep.STEP_1S))
                .set(EventParam.per_user, getTotalCounter("<ad_name>_needed_cached"))
                .set(EventParam.per_session, String.valueOf(mCounterNeededCached.get()))
                .build()
                .send(mAnalytics);
    }

    /**
     * Not an override and calls no super method, so it touches no inherited counters and sends no
     * impression id.
     */
    void logNeededFailed(final String issue) {
        new Event.Builder(InterstitialEvent.ad_interstitial_needed_failed.name())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.issue, issue)
                .build()
                .send(mAnalytics);
    }

    void logExpired() {
        // Reports how long the loaded ad was held, measured from mLoadedTime.
        long currentTime = realtime();
        new Event.Builder(InterstitialEvent.ad_interstitial_expired.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.networkName, mInterstitial.getNetworkName())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, currentTime, TimeStep.STEP_1S))
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logFailed(String errorMessage) {
        super.logFailed(errorMessage);
        // Failure time is measured from the request, not from the load.
        long currentTime = realtime();
        new Event.Builder(InterstitialEvent.ad_interstitial_failed.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mRequestTime, currentTime, TimeStep.STEP_1S))
                .set(EventParam.issue, errorMessage)
                .build()
                .send(mAnalytics);
    }

    private String getImpressionId() {
        return mInterstitial.getImpressionId().getId();
    }

    @Override
    public Event getCreativeInfo() {
        // Uses the SDK's creative id and click URL directly, without preferring the stored values.
        return new Event.Builder(getAdTypeName())
                .set(EventParam.type, getAdTypeName())
                .set(EventParam.networkName, mInterstitial.getNetworkName())
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.clickTrackingUrl, getClickUrl())
                .build();
    }

    protected String getCreativeId() {
        return mInterstitial.getCreativeId();
    }

    private String getClickUrl() {
        return mInterstitial.getClickTrackingUrl();
    }

    /**
     * The stored id wins only when TextUtils.isEmpty reports it as non-empty; otherwise, for
     * example when nothing is stored for the network, the SDK's id is returned.
     */
    protected String getCreativeId(boolean preferStorage) {
        String creativeId = mInterstitial.getCreativeId();
        if (!preferStorage) {
            return creativeId;
        }
        String storageCreativeId = mStorage.getInterstitialInfo(mInterstitial.getNetworkName()).getId();
        return !TextUtils.isEmpty(storageCreativeId) ? storageCreativeId : creativeId;
    }

    /**
     * Same rule as getCreativeId(boolean): a non-empty stored click URL replaces the SDK's, and an
     * empty or null one falls back to it.
     */
    private String getClickUrl(boolean preferStorage) {
        String clickTrackingUrl = mInterstitial.getClickTrackingUrl();
        if (!preferStorage) {
            return clickTrackingUrl;
        }
        String storageClickUrl = mStorage.getInterstitialInfo(mInterstitial.getNetworkName()).getClickUrl();
        return !TextUtils.isEmpty(storageClickUrl) ? storageClickUrl : clickTrackingUrl;
    }


}
