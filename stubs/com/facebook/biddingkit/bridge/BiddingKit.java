/*
 * Stand-in for Facebook Bidding Kit (com.facebook.biddingkit), which Maven Central does not serve:
 * the kit entry; init completes at once.
 */
package com.facebook.biddingkit.bridge;

import android.content.Context;

public final class BiddingKit {
    private static boolean debugBuild;
    private static volatile boolean initialized;

    private BiddingKit() {}

    public static void setDebugBuild(boolean debug) { debugBuild = debug; }

    public static void init(Context context) { initialized = true; }

    public static boolean isInitialized() { return initialized; }
}
