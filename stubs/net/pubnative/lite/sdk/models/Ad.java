/*
 * Stand-in for PubNative HyBid (net.pubnative.lite.sdk), which Maven Central does not serve: a served ad, with its eCPM in points (1000 points = 1.0 CPM).
 */
package net.pubnative.lite.sdk.models;

import java.util.UUID;

public class Ad {
    private final String zoneId;
    private final Integer ecpm;
    private final String creativeId = UUID.randomUUID().toString();

    public Ad(String zoneId, Integer ecpm) {
        this.zoneId = zoneId;
        this.ecpm = ecpm;
    }

    public String getZoneId() { return zoneId; }

    public Integer getEcpm() { return ecpm; }

    public String getCreativeId() { return creativeId; }
}
