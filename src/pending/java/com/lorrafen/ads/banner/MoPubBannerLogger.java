/*
 * Sends analytics events for one MoPub banner controller's lifecycle: request, loaded, impression,
 * click, miss-click and failure. Each event carries a request index, which getImpressionId
 * resolves through the controller to that banner's impression id. The stage timestamps are shared
 * fields, so each event's time delta depends on the earlier stage's method having run first:
 * logRequest, then logLoaded, then logImpression, then logClicked. A click is held in the click
 * fields until logMissClickIfAble either reports it or discards it.
 */
package com.lorrafen.ads.banner;

import android.content.Context;
import android.text.TextUtils;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdType;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.BaseAdsLogger;
import com.lorrafen.ads.analytics.EventParam;
import com.lorrafen.ads.safety.ClickUrlStorage;
import com.lorrafen.ads.safety.storage.BannerStorage;
import com.lorrafen.ads.utils.DeviceUtils;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.analytics.param.TimeStep;
import com.lorrafen.analytics.param.TimeUtilsKt;
import com.mopub.mobileads.MoPubView;

final class MoPubBannerLogger extends BaseAdsLogger {

    private final Context mContext;
    private final MoPubBannerController mBanner;
    private final BannerStorage mStorage;

    /**
     * Timestamps from realtime() taken at each stage; later events subtract the earlier ones to
     * get their time_1s or time_01s values.
     */
    private long mRequestTime;
    private long mLoadedTime;
    private long mImpressionTime;
    private long mClickTime;

    /**
     * The last accepted click, kept only for logMissClickIfAble; resetMissClick clears all three
     * fields together.
     */
    private boolean mClicked;
    private MoPubView mClickedBanner;
    private int mClickedBannerIndex;

    MoPubBannerLogger(Context context, MoPubBannerController banner, BannerStorage storage) {
        super(context, Analytics.getInstance());

        mContext = context;
        mBanner = banner;
        mClicked = false;
        // -1 marks that no click is recorded; resetMissClick restores it.
        mClickedBannerIndex = -1;
        mStorage = storage;
    }

    @Override
    protected String getAdTypeName() {
        return AdType.BANNER.name;
    }

    /**
     * Stores the request time that logLoaded and logFailed measure from.
     */
    public void logRequest(int requestIndex) {
        super.logRequest();
        mRequestTime = realtime();

        // Clears stored click URLs under the same banner type and index that getClickUrl passes
        // down, before the new request is logged.
        ClickUrlStorage.clear(AdType.BANNER, requestIndex);

        create(BannerEvent.ad_banner_request)
                .set(EventParam.impression_id, getImpressionId(requestIndex))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.mode, mBanner.getMode())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .build().send(mAnalytics);
    }

    /**
     * time_1s is the request-to-loaded delta, which logImpression reports again as
     * time_request_1s.
     */
    public void logLoaded(MoPubView view, int requestIndex) {
        super.logLoaded();
        mLoadedTime = realtime();

        create(BannerEvent.ad_banner_loaded)
                .set(EventParam.impression_id, getImpressionId(requestIndex))
                .set(EventParam.clickTrackingUrl, getClickUrl(view, requestIndex))
                .set(EventParam.networkName, MoPubBannerTools.getNetworkName(view))
                .set(EventParam.creativeId, getCreativeId(view))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mRequestTime, mLoadedTime, TimeStep.STEP_1S))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.mode, mBanner.getMode())
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(MoPubBannerTools.getLineItems(view))
                .set(MoPubBannerTools.getIlrdData(view))
                .build().send(mAnalytics);
    }

    /**
     * Only this event uses the storage-aware creative id and click URL overloads, so stored banner
     * info can replace what the ad response reports.
     */
    public void logImpression(MoPubView view, int requestIndex) {
        super.logImpression();
        mImpressionTime = realtime();

        create(BannerEvent.ad_banner_impression)
                .set(EventParam.impression_id, getImpressionId(requestIndex))
                .set(EventParam.clickTrackingUrl, getClickUrl(view, requestIndex, true))
                .set(EventParam.placement, mBanner.getPlacement())
                .set(EventParam.place, mBanner.getPosition().getName())
                .set(EventParam.networkName, MoPubBannerTools.getNetworkName(view))
                .set(EventParam.creativeId, getCreativeId(view, true))
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.mode, mBanner.getMode())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mLoadedTime, mImpressionTime, TimeStep.STEP_1S))
                .set(EventParam.time_request_1s, TimeUtilsKt.getTimeDelta(mRequestTime, mLoadedTime, TimeStep.STEP_1S))
                .set(MoPubBannerTools.getLineItems(view))
                .set(MoPubBannerTools.getIlrdData(view))
                .build().send(mAnalytics);
    }

    /**
     * Ignores a second click arriving within 100 realtime units of the last accepted one, so a
     * double tap yields one click event and one pending miss-click.
     */
    public void logClicked(MoPubView view, int requestIndex) {
        if (realtimeDelta(mClickTime) < 100) {
            AdLog.i(LogTag.BANNER, "Multiple click event filtered");
            return;
        }

        super.logClicked();
        mClicked = true;
        mClickedBanner = view;
        mClickedBannerIndex = requestIndex;
        mClickTime = realtime();

        create(BannerEvent.ad_banner_click)
                .set(EventParam.impression_id, getImpressionId(requestIndex))
                .set(EventParam.clickTrackingUrl, getClickUrl(view, requestIndex))
                .set(EventParam.placement, mBanner.getPlacement())
                .set(EventParam.place, mBanner.getPosition().getName())
                .set(EventParam.networkName, MoPubBannerTools.getNetworkName(view))
                .set(EventParam.creativeId, getCreativeId(view))
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.mode, mBanner.getMode())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mImpressionTime, mClickTime, TimeStep.STEP_1S))
                .set(MoPubBannerTools.getLineItems(view))
                .build().send(mAnalytics);
    }

    /**
     * Reports a miss-click only if a click was accepted and this call comes within 2,000 realtime
     * units of it. For example, a click at 10,000 checked at 11,500 sends time_01s for a 1,500
     * gap; checked at 12,500 it sends nothing.
     */
    public void logMissClickIfAble() {
        if (!mClicked)
            return;

        if (realtimeDelta(mClickTime) < 2_000) {
            new Event.Builder(BannerEvent.ad_banner_missClick.name())
                    .set(EventParam.impression_id, getImpressionId(mClickedBannerIndex))
                    .set(EventParam.placement, mBanner.getPlacement())
                    .set(EventParam.place, mBanner.getPosition().getName())
                    .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                    .set(EventParam.networkName, MoPubBannerTools.getNetworkName(mClickedBanner))
                    .set(EventParam.creativeId, getCreativeId(mClickedBanner))
                    .set(EventParam.time_01s, TimeUtilsKt.getTimeDelta(mClickTime, realtime(), TimeStep.STEP_01S))
                    .build().send(mAnalytics);
        }

        // Runs whether or not the event was sent, so only the first call after a click can report
        // it. It also zeroes mClickTime, which resets the double-click filter.
        resetMissClick();
    }

    private void resetMissClick() {
        mClickTime = 0;
        mClicked = false;
        mClickedBanner = null;
        mClickedBannerIndex = -1;
    }

    /**
     * The delta runs from the last logRequest time to now.
     */
    public void logFailed(String error, int requestIndex) {
        super.logFailed(error);

        long time = realtime();
        new Event.Builder(BannerEvent.ad_banner_failed.name())
                .set(EventParam.impression_id, getImpressionId(requestIndex))
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(mRequestTime, time, TimeStep.STEP_1S))
                .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
                .set(EventParam.connection, getConnectionType())
                .set(EventParam.mode, mBanner.getMode())
                .build().send(mAnalytics);
    }

    /**
     * Builds an event but does not send it; the caller receives it, with the ad type name used as
     * both the event name and its type value.
     */
    public Event getCreativeInfo(MoPubView banner, int requestIndex) {
        return new Event.Builder(getAdTypeName())
                .set(EventParam.type, getAdTypeName())
                .set(EventParam.networkName, MoPubBannerTools.getNetworkName(banner))
                .set(EventParam.creativeId, getCreativeId(banner))
                .set(EventParam.clickTrackingUrl, getClickUrl(banner, requestIndex))
                .build();
    }

    protected String getCreativeId(MoPubView banner) {
        return MoPubBannerTools.getCreativeId(banner);
    }

    protected String getClickUrl(MoPubView banner, int requestIndex) {
        return MoPubBannerTools.getClickTrackingUrl(banner, requestIndex);
    }

    /**
     * When useStorage is true, the id stored for this banner's network name wins if non-empty;
     * otherwise the ad response's creative id is used. getId is called directly on the stored
     * info, with no null check.
     */
    protected String getCreativeId(MoPubView banner, boolean useStorage) {
        final String defaultCreativeId = MoPubBannerTools.getCreativeId(banner);
        if (!useStorage) {
            return defaultCreativeId;
        }

        final String networkName = MoPubBannerTools.getNetworkName(banner);
        final String storageId = mStorage.getBannerInfo(networkName).getId();
        return !TextUtils.isEmpty(storageId)
                ? storageId
                : defaultCreativeId;
    }

    /**
     * Same rule as the creative id overload: a non-empty stored click URL for the network name
     * replaces the one read from the ad response.
     */
    protected String getClickUrl(MoPubView banner, int requestIndex, boolean useStorage) {
        final String defaultUrl = MoPubBannerTools.getClickTrackingUrl(banner, requestIndex);
        if (!useStorage) {
            return defaultUrl;
        }

        final String networkName = MoPubBannerTools.getNetworkName(banner);
        final String storageUrl = mStorage.getBannerInfo(networkName).getClickUrl();
        return !TextUtils.isEmpty(storageUrl)
                ? storageUrl
                : defaultUrl;
    }

    /**
     * A missing banner is logged as an error and gives an empty id, so the event is still sent,
     * without an impression id value.
     */
    private String getImpressionId(int requestIndex) {
        MoPubBanner banner = mBanner.getBanner(requestIndex);
        if (banner == null) {
            AdLog.e(LogTag.BANNER, "Can't get banner for index: " + requestIndex);
            return "";
        }

        return banner.getImpressionId().getId();
    }

}
