/*
 * Static helpers that read details of a MoPub SDK interstitial's ad response. Each passes the
 * view's ad response, or null when the ad is null, on to MoPubTools, which does the actual
 * extraction. getWaterfallData instead goes through the view's AdViewController.
 */
package com.lorrafen.ads.interstitial.mopub;

import android.os.Bundle;

import com.lorrafen.ads.AdType;
import com.lorrafen.ads.mopub.MoPubTools;
import com.lorrafen.waterfall.WaterfallData;
import com.mopub.mobileads.AdViewController;
import com.mopub.network.ImpressionData;

import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
final class MoPubInterstitialTools {

    private MoPubInterstitialTools() {
    }

    static Map<String, String> getLineItems(com.mopub.mobileads.MoPubInterstitial ad) {
        // Only the ad itself is null-checked; getView() is called unchecked whenever the ad is
        // non-null.
        return MoPubTools.getLineItems(ad != null ? ad.getView().getAdResponse() : null);
    }

    static String getNetworkName(com.mopub.mobileads.MoPubInterstitial ad) {
        return MoPubTools.getNetworkName(ad != null ? ad.getView().getAdResponse() : null);
    }

    static String getCreativeId(com.mopub.mobileads.MoPubInterstitial ad) {
        return MoPubTools.getCreativeId(ad != null ? ad.getView().getAdResponse() : null);
    }

    static String getClickTrackingUrl(com.mopub.mobileads.MoPubInterstitial ad) {
        // The click URL lookup is also keyed by AdType.INTERSTITIAL and 0, the same pair the
        // logger clears before each request.
        return MoPubTools.getClickTrackingUrl(ad != null ? ad.getView().getAdResponse() : null, AdType.INTERSTITIAL, 0);
    }

    static ImpressionData getImpressionData(com.mopub.mobileads.MoPubInterstitial adView) {
        return MoPubTools.getImpressionData(adView != null ? adView.getView().getAdResponse() : null);
    }


    static Bundle getIlrdData(com.mopub.mobileads.MoPubInterstitial ad) {
        return MoPubTools.getIlrdData(ad != null ? ad.getView().getAdResponse() : null);
    }

    static WaterfallData getWaterfallData(com.mopub.mobileads.MoPubInterstitial ad) {
        // Returns null rather than failing when either the ad or its view controller is missing.
        if (ad == null) {
            return null;
        }

        AdViewController viewController = ad.getView().getAdViewController();
        if (viewController == null) {
            return null;
        }
        return viewController.getWaterfallData();
    }
}
