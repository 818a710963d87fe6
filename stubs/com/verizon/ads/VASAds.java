/*
 * Stand-in for the Verizon (Yahoo) Ads SDK (com.verizon.ads), which Maven Central does not serve:
 * the privacy data and log level the app sets.
 */
package com.verizon.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class VASAds {
    private static DataPrivacy dataPrivacy;
    private static Map<String, Object> privacyData = Collections.emptyMap();
    private static int logLevel;

    private VASAds() {}

    public static void setDataPrivacy(DataPrivacy privacy) { dataPrivacy = privacy; }

    public static DataPrivacy getDataPrivacy() { return dataPrivacy; }

    public static void setPrivacyData(Map<String, ?> data) { privacyData = new HashMap<>(data); }

    public static Map<String, Object> getPrivacyData() { return privacyData; }

    public static void setLogLevel(int level) { logLevel = level; }
}
