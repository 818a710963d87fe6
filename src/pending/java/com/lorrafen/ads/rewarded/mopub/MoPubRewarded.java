/*
 * Drives one MoPub rewarded video for a single ad unit on top of the shared Rewarded state
 * machine. The ad unit must arrive through setConfig before cache can load it. cache passes the
 * bid ID to MoPub as request parameters and, decoded, as BidMachine mediation settings; show plays
 * the ad once it is cached. Ad details such as network name and line items are looked up by ad
 * unit through MoPubRewardedTools, and event logging goes through a logger built with this
 * instance.
 */
package com.lorrafen.ads.rewarded.mopub;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.AdImpressionId;
import com.lorrafen.ads.bid.utils.BidUtils;
import com.lorrafen.ads.rewarded.Rewarded;
import com.lorrafen.ads.safety.storage.RewardedStorage;
import com.mopub.common.MoPub;
import com.mopub.mobileads.BidMachineMediationSettings;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.network.ImpressionData;

import java.util.Map;

final class MoPubRewarded extends Rewarded {

    private MoPubRewardedLogger mLogger;
    private String mAdUnit;

    MoPubRewarded(AdImpressionId impressionId,
                  Context context,
                  RewardedStorage storage,
                  int serialNumber) {
        super(impressionId, serialNumber);
        mLogger = new MoPubRewardedLogger(context, this, storage);
        AdLog.i(LogTag.REWARDED, "MoPubRewarded created with impression id: " + impressionId.getId() + ", serial number: " + serialNumber);
    }

    @Override
    protected MoPubRewardedLogger getLogger() {
        return mLogger;
    }

    @Override
    public boolean cache(String bidId) {
        super.cache(bidId);

        AdLog.i(LogTag.SDK, "Rewarded cache attempt with MoPub.canCollectPers... = %s", MoPub.canCollectPersonalInformation());
        // If canCache says no or the load call returns false, control falls through to the warning
        // below; only an accepted load moves to state 2 and returns true.
        if (canCache()) {
            if (MoPubRewardedVideos.loadRewardedVideo(
                    mAdUnit,
                    new MoPubRewardedVideoManager.RequestParameters(bidId),
                    new BidMachineMediationSettings(BidUtils.decodeBid(bidId)))) {
                setState(2);
                return true;
            }
        }

        AdLog.w(LogTag.REWARDED, getLogPrefix() + "Unable to cache: " + getUnableReason());
        return false;
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean show(String placement) {
        super.show(placement);

        // State 5 is set before the SDK call, and nothing is shown when the ad is not cached.
        if (isCached()) {
            setState(5);
            MoPubRewardedVideos.showRewardedVideo(mAdUnit);
            return true;
        }
        return false;
    }

    void setConfig(String adUnitId) {
        // Null or empty IDs are ignored, so an ad unit that is already set is kept.
        if (TextUtils.isEmpty(adUnitId)) return;

        // Once cache has moved the state to 2 or beyond, the ad unit used for the request is
        // frozen.
        if (getState() > 1) {
            AdLog.d(LogTag.REWARDED, "Can't update adUnitId, loading was already happened");
            return;
        }

        mAdUnit = adUnitId;
        AdLog.i(LogTag.REWARDED, getLogPrefix() + "adUnitId received: " + mAdUnit);
        attemptStateTransition(1);
    }

    int getSerialNumber() {
        return mSerialNumber;
    }

    public String getType() {
        // Serial number 1 is the main ad unit, and any other number is treated as fast.
        return mSerialNumber == 1 ? "main" : "fast";
    }

    String getAdUnit() {
        return mAdUnit;
    }

    boolean hasAdUnitId() {
        return !TextUtils.isEmpty(mAdUnit);
    }

    private String getUnableReason() {
        // The empty ad unit is checked first, so it is reported even when the ad is also not
        // cached.
        if (TextUtils.isEmpty(mAdUnit)) {
            return "AD unit ID is empty";
        }

        if (!isCached()) {
            return "not cached yet";
        }

        return "unknown reason";
    }

    @Override
    public void setImpressionId(AdImpressionId impressionId) {
        super.setImpressionId(impressionId);
    }

    void logError(MoPubErrorCode error) {
        // Expiry gets its own log event; every other error is logged by its constant's name.
        if (error == MoPubErrorCode.EXPIRED) {
            getLogger().logExpired();
        } else {
            getLogger().logFailed(error.name());
        }
    }

    void logNeededFailed() {
        getLogger().logNeededViewFailed();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the superclass cleanup and uses the current ad unit, which is still null if
        // setConfig never received one.
        MoPubRewardedVideoManager.resetAdUnitId(getAdUnit());
    }

    String getNetworkName() {
        return MoPubRewardedTools.getNetworkName(mAdUnit);
    }

    String getCreativeId() {
        return MoPubRewardedTools.getCreativeId(mAdUnit);
    }

    String getClickTrackingUrl() {
        return MoPubRewardedTools.getClickTrackingUrl(mAdUnit);
    }

    Map<String, String> getLineItems() {
        return MoPubRewardedTools.getLineItems(mAdUnit);
    }

    ImpressionData getImpressionData() {
        return MoPubRewardedTools.getImpressionData(mAdUnit);
    }

    Bundle getIlrdData() {
        return MoPubRewardedTools.getIlrdData(mAdUnit);
    }


}
