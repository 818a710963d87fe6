/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk), which Maven Central does not serve: configure
 * registers the app and its zones and completes at once.
 */
package com.adcolony.sdk;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AdColony {
    private static String appId;
    private static List<String> zoneIds = Collections.emptyList();

    private AdColony() {}

    public static boolean configure(Application application, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty()) return false;
        AdColony.appId = appId;
        AdColony.zoneIds = Arrays.asList(zoneIds);
        return true;
    }

    public static boolean isConfigured() { return appId != null; }

    public static List<String> getZoneIds() { return zoneIds; }
}
