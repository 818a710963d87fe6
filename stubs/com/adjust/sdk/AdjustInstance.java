/*
 * Stand-in for Adjust's SDK instance (com.adjust.sdk.AdjustInstance): onCreate starts the
 * ActivityHandler that counts sessions; tracked events and ad revenue are kept in memory and
 * written to the Android log.
 */
package com.adjust.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdjustInstance {

    private static final String TAG = "Adjust";

    private final String adid = UUID.randomUUID().toString().replace("-", "");
    private ActivityHandler activityHandler;

    /** Tracked events, then ad revenue payloads as "source payload". */
    public final List<AdjustEvent> events = new ArrayList<>();
    public final List<String> adRevenue = new ArrayList<>();

    public synchronized void onCreate(AdjustConfig config) {
        if (activityHandler == null) {
            activityHandler = new ActivityHandler(config);
        }
    }

    public synchronized void onResume() {
        if (activityHandler != null) activityHandler.onResume();
    }

    public synchronized void onPause() {
        if (activityHandler != null) activityHandler.onPause();
    }

    public synchronized void trackEvent(AdjustEvent event) {
        events.add(event);
        Log.i(TAG, "event " + event.getEventToken() + " " + event.getCallbackParameters());
    }

    public synchronized void trackAdRevenue(String source, JSONObject payload) {
        adRevenue.add(source + " " + payload);
        Log.i(TAG, "ad revenue " + source + " " + payload);
    }

    public boolean isEnabled() {
        return true;
    }

    public String getAdid() {
        return adid;
    }
}
