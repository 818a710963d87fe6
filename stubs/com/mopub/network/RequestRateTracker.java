/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the rate limits the ad server sets per ad unit (a backoff after
 * which the unit may be asked again). With no server here, no unit is ever limited unless a
 * backoff is registered.
 */
package com.mopub.network;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class RequestRateTracker {
    private static final RequestRateTracker INSTANCE = new RequestRateTracker();

    private final Map<String, Long> limitEnds = new HashMap<>();

    private RequestRateTracker() {}

    public static RequestRateTracker getInstance() { return INSTANCE; }

    public synchronized void registerRateLimit(String adUnitId, long backoffMs) {
        limitEnds.put(adUnitId, SystemClock.elapsedRealtime() + backoffMs);
    }

    public synchronized long getTimeUntilLimitEnds(String adUnitId) {
        Long end = adUnitId == null ? null : limitEnds.get(adUnitId);
        return end == null ? 0L : Math.max(0L, end - SystemClock.elapsedRealtime());
    }
}
