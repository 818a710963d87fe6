/*
 * Stand-in for myTarget's SDK (com.my.target), which Maven Central does not serve: the user's
 * consent as the app sets it, kept for the SDK's ad requests.
 */
package com.my.target.common;

public final class MyTargetPrivacy {

    private static volatile Boolean userConsent;

    private MyTargetPrivacy() {}

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static Boolean currentUserConsent() {
        return userConsent;
    }
}
