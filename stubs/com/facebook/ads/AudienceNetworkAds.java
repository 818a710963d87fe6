/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which Maven Central does not serve here:
 * the SDK entry; initialize completes at once.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
