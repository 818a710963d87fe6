/*
 * Static helpers that fetch the MoPub ad response for an ad unit id from
 * MoPubRewardedVideoManager. Each helper hands that response to MoPubTools to extract a single
 * analytics field. Every call repeats the lookup, so each value reflects whatever response the
 * manager holds at that moment.
 */
package com.lorrafen.ads.rewarded.mopub;

import android.os.Bundle;

import com.lorrafen.ads.AdType;
import com.lorrafen.ads.mopub.MoPubTools;
import com.lorrafen.waterfall.WaterfallData;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.network.ImpressionData;

import java.util.Map;

/**
 * Tool class for getting parameters for analytics
 */
final class MoPubRewardedTools {
    /**
     * Private constructor; only the static methods are meant to be used.
     */
    private MoPubRewardedTools(){

    }

    static Map<String, String> getLineItems(String adUnitId) {
        return MoPubTools.getLineItems(MoPubRewardedVideoManager.getAdResponse(adUnitId));
    }

    static String getNetworkName(String adUnitId) {
        return MoPubTools.getNetworkName(MoPubRewardedVideoManager.getAdResponse(adUnitId));
    }

    static String getCreativeId(String adUnitId) {
        return MoPubTools.getCreativeId(MoPubRewardedVideoManager.getAdResponse(adUnitId));
    }

    static String getClickTrackingUrl(String adUnitId) {
        // Uses rewarded slot 0, the same slot MoPubRewardedLogger clears on each request.
        return MoPubTools.getClickTrackingUrl(MoPubRewardedVideoManager.getAdResponse(adUnitId), AdType.REWARDED, 0);
    }

    static ImpressionData getImpressionData(String adUnitId) {
        return MoPubTools.getImpressionData(MoPubRewardedVideoManager.getAdResponse(adUnitId));
    }

    static Bundle getIlrdData(String adUnitId) {
        return MoPubTools.getIlrdData(MoPubRewardedVideoManager.getAdResponse(adUnitId));
    }

    /**
     * Waterfall data comes straight from the manager, without going through MoPubTools.
     */
    static WaterfallData getWaterfallData(String unitId) {
        return MoPubRewardedVideoManager.getWaterfallData(unitId);
    }
}
