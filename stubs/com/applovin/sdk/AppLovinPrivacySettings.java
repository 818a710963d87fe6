/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk), which Maven Central does not serve: the privacy
 * values the app hands it.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;
    private static Boolean doNotSell;

    private AppLovinPrivacySettings() {}

    public static void setHasUserConsent(boolean consent, Context context) { hasUserConsent = consent; }

    public static boolean hasUserConsent(Context context) { return Boolean.TRUE.equals(hasUserConsent); }

    public static void setDoNotSell(boolean doNotSell, Context context) { AppLovinPrivacySettings.doNotSell = doNotSell; }

    public static boolean isDoNotSell(Context context) { return Boolean.TRUE.equals(doNotSell); }
}
