/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the answer to an ad request: which adapter serves it and what it
 * is worth. This app's build of the SDK adds the creative id, revenue and line items it reads.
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
    private final Map<String, String> lineItems = new HashMap<>();
    private String nwkCreativeId;

    public AdResponse(String adUnitId, String customEventClassName, Double publisherRevenue) {
        this.adUnitId = adUnitId;
        this.customEventClassName = customEventClassName;
        this.impressionData = new ImpressionData(adUnitId, adUnitId, "stand-in", getNetworkName(), publisherRevenue);
        lineItems.put("line_item_id", creativeId);
    }

    public String getAdUnitId() { return adUnitId; }

    public String getCustomEventClassName() { return customEventClassName; }

    public ImpressionData getImpressionData() { return impressionData; }

    public String getDspCreativeId() { return creativeId; }

    public void setNwkCreativeId(String creativeId) { nwkCreativeId = creativeId; }

    public String getNwkCreativeId() { return nwkCreativeId; }

    /** The network's own creative id where the adapter reported one, else the response's. */
    public String getEasyCreativeId() { return nwkCreativeId != null ? nwkCreativeId : creativeId; }

    public Double getEasyPublisherRevenue() { return impressionData.getPublisherRevenue(); }

    public Map<String, String> getLineItems() { return lineItems; }

    /** The adapter's simple class name. */
    public String getNetworkName() {
        return customEventClassName == null ? null : customEventClassName.substring(customEventClassName.lastIndexOf('.') + 1);
    }
}
