/*
 * Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which Maven Central does not
 * serve: the consent and logging switches the app sets.
 */
package com.yandex.mobile.ads.common;

public final class MobileAds {
    private static Boolean userConsent;
    private static boolean locationConsent;
    private static boolean logging;

    private MobileAds() {}

    public static void setUserConsent(boolean consent) { userConsent = consent; }

    public static void setLocationConsent(boolean consent) { locationConsent = consent; }

    public static void enableLogging(boolean enable) { logging = enable; }
}
