/*
 * Stand-in for Amazon Publisher Services (com.amazon.device.ads), which Maven Central does not serve:
 * the SDK entry; getInstance registers the app key and completes init.
 */
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static volatile AdRegistration instance;
    private static MRAIDPolicy mraidPolicy = MRAIDPolicy.DFP;
    private static boolean logging;
    private static boolean testing;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static boolean isInitialized() { return instance != null; }

    public static void setMRAIDPolicy(MRAIDPolicy policy) { mraidPolicy = policy; }

    public static MRAIDPolicy getMRAIDPolicy() { return mraidPolicy; }

    /**
     * This stub only stores the flag, and nothing here reads it; Amazon's SDK turns its logging on
     * or off with it.
     */
    public static void enableLogging(boolean enable) { logging = enable; }

    public static void enableTesting(boolean enable) { testing = enable; }

    public static boolean isTestMode() { return testing; }

    public static String getAppKey() { return instance == null ? null : instance.appKey; }
}
