/*
 * Sends one analytics event for each stage of a rewarded ad's life (request, cached, impression,
 * click, needed-view failure, finished, expired, failed), with fields read from the wrapped
 * MoPubRewarded. It also builds an unsent creative-info event on demand. The overridden request,
 * loaded, impression, click and failed hooks call the superclass first and then stamp realtime().
 * These timestamps are shared across calls: the request, loaded and impression times become the
 * start points of later time_1s deltas, so the durations only line up when logRequest, logLoaded
 * and logImpression run in that order. Only the impression event prefers creative id and click URL
 * kept in RewardedStorage for the current network.
 */
package com.lorrafen.ads.rewarded.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.lorrafen.ads.AdType;
import com.lorrafen.ads.analytics.EventParam;
import com.lorrafen.ads.rewarded.RewardedEvent;
import com.lorrafen.ads.rewarded.RewardedLogger;
import com.lorrafen.ads.safety.ClickUrlStorage;
import com.lorrafen.ads.safety.storage.RewardedStorage;
import com.lorrafen.ads.utils.DeviceUtils;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.analytics.param.TimeStep;
import com.lorrafen.analytics.param.TimeUtilsKt;

final class MoPubRewardedLogger extends RewardedLogger<MoPubRewarded> {

    /**
     * Read only by the storageFirst overloads, which only the impression event uses.
     */
    private final RewardedStorage mStorage;

    /**
     * Set by logRequest; it is the start of the cached and failed delays and of the impression's
     * time_request_1s. It stays 0 until the first request.
     */
    private long mRequestTime;
    /**
     * Set by logLoaded; it is the start of the impression, needed-view-failed, finished and
     * expired delays.
     */
    private long mLoadedTime;
    private long mImpressionTime;
    /**
     * Counts cached events for this logger's lifetime. Nothing in this class resets it, so it
     * keeps growing across requests.
     */
    private int mLoadedCount = 0;

    MoPubRewardedLogger(Context context, MoPubRewarded rewarded, RewardedStorage storage) {
        super(context, Analytics.getInstance(), rewarded);
        mStorage = storage;
    }

    @Override
    public void logRequest() {
        super.logRequest();
        mRequestTime = realtime();
        // Drops any click URL stored for the rewarded slot 0 before a new ad is requested. This is
        // the same slot index MoPubRewardedTools passes when it reads the click tracking URL.
        ClickUrlStorage.clear(AdType.REWARDED, 0);

        create(RewardedEvent.ad_rewarded_request)
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.type, mRewarded.getType())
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

        create(RewardedEvent.ad_rewarded_cached)
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.clickTrackingUrl, getClickUrl())
                .set(EventParam.type, mRewarded.getType())
                .set(EventParam.networkName, mRewarded.getNetworkName())
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mRequestTime, mLoadedTime, TimeStep.STEP_1S))
                .set(EventParam.count, String.valueOf(++mLoadedCount))
                .set(EventParam.per_user, getTotalCounter("<ad_name>_cached"))
                .set(EventParam.per_session, String.valueOf(mCounterLoaded.get()))
                .set(mRewarded.getLineItems())
                .set(mRewarded.getIlrdData())
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logImpression() {
        super.logImpression();
        mImpressionTime = realtime();

        create(RewardedEvent.ad_rewarded_impression)
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.clickTrackingUrl, getClickUrl(true))
                .set(EventParam.networkName, mRewarded.getNetworkName())
                .set(EventParam.creativeId, getCreativeId(true))
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, mImpressionTime, TimeStep.STEP_1S))
                .set(EventParam.placement, mRewarded.getPlacement())
                .set(EventParam.type, mRewarded.getType())
                .set(EventParam.per_user, getTotalCounter("<ad_name>_impressions"))
                .set(EventParam.per_session, String.valueOf(mCounterImpression.get()))
                .set(EventParam.time_request_1s, TimeUtilsKt.getTimeDelta(mRequestTime, mLoadedTime, TimeStep.STEP_1S))
                .set(mRewarded.getLineItems())
                .set(mRewarded.getIlrdData())
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logClicked() {
        super.logClicked();
        long clickTime = realtime();

        create(RewardedEvent.ad_rewarded_click)
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.clickTrackingUrl, getClickUrl())
                .set(EventParam.placement, mRewarded.getPlacement())
                .set(EventParam.networkName, mRewarded.getNetworkName())
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.type, mRewarded.getType())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mImpressionTime, clickTime, TimeStep.STEP_1S))
                .set(EventParam.per_user, getTotalCounter("<ad_name>_clicks"))
                .set(EventParam.per_session, String.valueOf(mCounterClicked.get()))
                .set(mRewarded.getLineItems())
                .build()
                .send(mAnalytics);

    }

    /**
     * Unlike the overridden hooks, this does not call the superclass and sends no per-user or
     * per-session counters. Its delay runs from load, not from impression.
     */
    void logNeededViewFailed() {
        long failTime = realtime();

        new Event.Builder(RewardedEvent.ad_rewarded_needed_viewFailed.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.placement, mRewarded.getPlacement())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.networkName, mRewarded.getNetworkName())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, failTime, TimeStep.STEP_1S))
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.type, mRewarded.getType())
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logFinished() {
        // Does not call the superclass. The delay is measured from load rather than from
        // impression, so it includes the time the ad waited before being shown.
        long finishTime = realtime();

        new Event.Builder(RewardedEvent.ad_rewarded_finished.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.placement, mRewarded.getPlacement())
                .set(EventParam.type, mRewarded.getType())
                .set(EventParam.networkName, mRewarded.getNetworkName())
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, finishTime, TimeStep.STEP_1S))
                .build()
                .send(mAnalytics);
    }

    /**
     * Measures how long the cached ad lived, from mLoadedTime to now.
     */
    void logExpired() {
        long finishTime = realtime();
        new Event.Builder(RewardedEvent.ad_rewarded_expired.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.networkName, mRewarded.getNetworkName())
                .set(EventParam.type, mRewarded.getType())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, finishTime, TimeStep.STEP_1S))
                .build()
                .send(mAnalytics);
    }

    @Override
    public void logFailed(String issue) {
        super.logFailed(issue);
        long failTime = realtime();

        new Event.Builder(RewardedEvent.ad_rewarded_failed.name())
                .set(EventParam.impression_id, getImpressionId())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mRequestTime, failTime, TimeStep.STEP_1S))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.type, mRewarded.getType())
                .set(EventParam.issue, issue)
                .build()
                .send(mAnalytics);
    }

    private String getImpressionId() {
        return mRewarded.getImpressionId().getId();
    }

    @Override
    public Event getCreativeInfo() {
        return new Event.Builder(getAdTypeName())
                .set(EventParam.type, getAdTypeName())
                .set(EventParam.networkName, mRewarded.getNetworkName())
                .set(EventParam.creativeId, getCreativeId())
                .set(EventParam.clickTrackingUrl, getClickUrl())
                .build();
    }

    protected String getCreativeId() {
        return mRewarded.getCreativeId();
    }

    private String getClickUrl() {
        return mRewarded.getClickTrackingUrl();
    }

    /**
     * With storageFirst false this returns the ad's own id. With true, a stored id for the same
     * network wins unless it is null or empty. For example, ad id "a1" with stored "s9" yields
     * "s9", and with stored "" yields "a1".
     */
    protected String getCreativeId(boolean storageFirst) {
        String creativeId = mRewarded.getCreativeId();
        if (storageFirst) {
            String storageCreativeId = mStorage.getRewardedInfo(mRewarded.getNetworkName()).getId();
            if (!TextUtils.isEmpty(storageCreativeId)) {
                creativeId = storageCreativeId;
            }
        }
        return creativeId;
    }

    /**
     * Same fallback rule as getCreativeId(boolean): a non-empty stored click URL for the current
     * network overrides the ad response's URL only when storageFirst is true.
     */
    private String getClickUrl(boolean storageFirst) {
        String clickUrl = mRewarded.getClickTrackingUrl();
        if (storageFirst) {
            String storageClickUrl = mStorage.getRewardedInfo(mRewarded.getNetworkName()).getClickUrl();
            if (!TextUtils.isEmpty(storageClickUrl)) {
                clickUrl = storageClickUrl;
            }
        }
        return clickUrl;
    }
}
