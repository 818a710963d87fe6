/*
 * Static helpers that read line items, impression data, the network name, the creative id and the
 * click-tracking URL from a MoPubView's ad response by delegating to MoPubTools. The waterfall
 * data is read from the view's controller instead.
 */
package com.lorrafen.ads.banner;

import android.os.Bundle;

import com.lorrafen.ads.AdType;
import com.lorrafen.ads.mopub.MoPubTools;
import com.lorrafen.waterfall.WaterfallData;
import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionData;

import java.util.Map;

final class MoPubBannerTools {

    /**
     * Private so the class is used only through its static methods.
     */
    private MoPubBannerTools() {
    }

    static Map<String, String> getLineItems(MoPubView banner) {
        return MoPubTools.getLineItems(banner.getAdResponse());
    }

    static ImpressionData getImpressionData(MoPubView banner) {
        return MoPubTools.getImpressionData(banner.getAdResponse());
    }

    static Bundle getIlrdData(MoPubView banner) {
        return MoPubTools.getIlrdData(banner.getAdResponse());
    }

    static String getNetworkName(MoPubView banner) {
        return MoPubTools.getNetworkName(banner.getAdResponse());
    }

    static String getCreativeId(MoPubView banner) {
        return MoPubTools.getCreativeId(banner.getAdResponse());
    }

    /**
     * Passes the banner ad type along with the request index so MoPubTools can look up the URL for
     * this slot.
     */
    static String getClickTrackingUrl(MoPubView banner, int requestIndex) {
        return MoPubTools.getClickTrackingUrl(banner.getAdResponse(), AdType.BANNER, requestIndex);
    }

    static WaterfallData getWaterfallData(MoPubView banner) {
        AdViewController controller = banner.getAdViewController();

        // A view with no controller yields null rather than throwing.
        if (controller == null) {
            return null;
        }

        return controller.getWaterfallData();
    }

}
