/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the impression-level revenue data of a served ad.
 */
package com.mopub.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionData {
    private final String adUnitId;
    private final String adUnitName;
    private final String adGroupName;
    private final String networkName;
    private final Double publisherRevenue;

    public ImpressionData(String adUnitId, String adUnitName, String adGroupName, String networkName, Double publisherRevenue) {
        this.adUnitId = adUnitId;
        this.adUnitName = adUnitName;
        this.adGroupName = adGroupName;
        this.networkName = networkName;
        this.publisherRevenue = publisherRevenue;
    }

    public String getAdUnitId() { return adUnitId; }

    public String getAdUnitName() { return adUnitName; }

    public String getAdGroupName() { return adGroupName; }

    public String getNetworkName() { return networkName; }

    public Double getPublisherRevenue() { return publisherRevenue; }

    public String getCurrency() { return "USD"; }

    public String getPrecision() { return "estimated"; }

    public JSONObject getJsonRepresentation() {
        JSONObject json = new JSONObject();
        try {
            json.put("adunit_id", adUnitId);
            json.put("adunit_name", adUnitName);
            json.put("adgroup_name", adGroupName);
            json.put("network_name", networkName);
            json.put("publisher_revenue", publisherRevenue);
            json.put("currency", getCurrency());
            json.put("precision", getPrecision());
        } catch (JSONException ignored) {
            // put with a string key and plain values does not throw
        }
        return json;
    }
}
