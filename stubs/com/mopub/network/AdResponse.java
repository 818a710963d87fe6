/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the answer to an ad request: which adapter serves it and what it
 * is worth.
 */
package com.mopub.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdResponse {
    private final String adUnitId;
    private final String customEventClassName;
    private final ImpressionData impressionData;
    private final String creativeId = UUID.randomUUID().toString();
    private final Map<String, String> serverExtras = new HashMap<>();
    private String nwkCreativeId;

    public AdResponse(String adUnitId, String customEventClassName, Double publisherRevenue) {
        this.adUnitId = adUnitId;
        this.customEventClassName = customEventClassName;
        String networkName = customEventClassName == null ? null : customEventClassName.substring(customEventClassName.lastIndexOf('.') + 1);
        this.impressionData = new ImpressionData(adUnitId, adUnitId, "stand-in", networkName, publisherRevenue);
        serverExtras.put("line_item_id", creativeId);
    }

    public String getAdUnitId() { return adUnitId; }

    /** The attempt URL the mediation calls before the adapter loads. */
    public String getBeforeLoadUrl() { return "https://ads.mopub.com/m/attempt?id=" + adUnitId; }

    public String getCustomEventClassName() { return customEventClassName; }

    public ImpressionData getImpressionData() { return impressionData; }

    public String getDspCreativeId() { return creativeId; }

    public void setNwkCreativeId(String creativeId) { nwkCreativeId = creativeId; }

    public String getNwkCreativeId() { return nwkCreativeId; }

    /** The extras the server sends for the line item that served. */
    public Map<String, String> getServerExtras() { return serverExtras; }
}
