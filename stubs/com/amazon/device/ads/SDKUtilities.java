/*
 * Stand-in for Amazon Publisher Services (com.amazon.device.ads), which Maven Central does not serve:
 * reading a bid answer.
 */
package com.amazon.device.ads;

public final class SDKUtilities {
    private SDKUtilities() {}

    public static String getPricePoint(DTBAdResponse response) {
        return response.getDTBAds().isEmpty() ? null : response.getPricePoints(response.getDTBAds().get(0));
    }

    /** The bid's markup handle that DTBAdView.fetchAd takes. */
    public static String getBidInfo(DTBAdResponse response) {
        return response.getBidId();
    }
}
