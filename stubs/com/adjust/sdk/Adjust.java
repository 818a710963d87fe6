/*
 * Stand-in for the Adjust SDK entry point (com.adjust.sdk.Adjust): the SDK and its server are not
 * here. Every call goes to the default AdjustInstance; the adid is one id per process.
 */
package com.adjust.sdk;

import org.json.JSONObject;

public class Adjust {

    private static final AdjustInstance DEFAULT = new AdjustInstance();

    public static AdjustInstance getDefaultInstance() {
        return DEFAULT;
    }

    public static void onCreate(AdjustConfig config) {
        DEFAULT.onCreate(config);
    }

    public static void onResume() {
        DEFAULT.onResume();
    }

    public static void onPause() {
        DEFAULT.onPause();
    }

    public static void trackEvent(AdjustEvent event) {
        DEFAULT.trackEvent(event);
    }

    public static void trackAdRevenue(String source, JSONObject payload) {
        DEFAULT.trackAdRevenue(source, payload);
    }

    public static boolean isEnabled() {
        return DEFAULT.isEnabled();
    }

    public static String getAdid() {
        return DEFAULT.getAdid();
    }
}
