/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: the SDK entry. initialize answers SUCCESSFULLY on the main
 * thread for an app id, INVALID_APP_ID for an empty one. The global impression listener hears every
 * impression a bound banner makes.
 */
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InneractiveAdManager {
    private static volatile boolean initialized;
    private static OnGlobalImpressionDataListener impressionDataListener;
    private static Boolean gdprConsent;
    private static Boolean lgpdConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;
    private static int logLevel = 6;

    private InneractiveAdManager() {}

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        final boolean valid = appId != null && !appId.isEmpty();
        initialized = valid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFyberMarketplaceInitialized(valid
                        ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                        : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID);
            }
        });
    }

    public static boolean wasInitialized() { return initialized; }

    public static void setGdprConsent(boolean consent) { gdprConsent = consent; }

    public static void setLgpdConsent(boolean consent) { lgpdConsent = consent; }

    public static void setGdprConsentString(String consentString) { gdprConsentString = consentString; }

    public static void setUSPrivacyString(String privacyString) { usPrivacyString = privacyString; }

    public static void setLogLevel(int level) { logLevel = level; }

    public static void setImpressionDataListener(OnGlobalImpressionDataListener listener) { impressionDataListener = listener; }

    public static void clearImpressionDataListener() { impressionDataListener = null; }

    static void reportImpression(String spotId, ImpressionData data) {
        OnGlobalImpressionDataListener listener = impressionDataListener;
        if (listener != null) listener.onImpression(spotId, null, data);
    }
}
