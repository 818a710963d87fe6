/*
 * Stand-in for Amazon Publisher Services (com.amazon.device.ads), which Maven Central does not serve:
 * a bid answer: the slots served and each one's price point.
 */
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DTBAdResponse {
    private final List<DTBAdSize> ads;
    private final Map<String, String> customTargets;
    private final String crid = UUID.randomUUID().toString();
    private final String bidId = UUID.randomUUID().toString();

    DTBAdResponse(List<DTBAdSize> ads, Map<String, String> customTargets) {
        this.ads = new ArrayList<>(ads);
        this.customTargets = new HashMap<>(customTargets);
    }

    public List<DTBAdSize> getDTBAds() { return ads; }

    public String getPricePoints(DTBAdSize adSize) {
        return adSize.getSlotUUID();
    }

    public String getCrid() { return crid; }

    public String getBidId() { return bidId; }

    /** The targeting keywords that carry the bid to the mediation, as "amzn_b:...,amznslots:...". */
    public String getMoPubKeywords() {
        StringBuilder sb = new StringBuilder("amzn_b:").append(bidId).append(",amzn_h:aax-us-east.amazon-adsystem.com");
        for (DTBAdSize size : ads) {
            sb.append(",amznslots:").append(getPricePoints(size));
        }
        return sb.toString();
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        Map<String, List<String>> params = new HashMap<>();
        List<String> slots = new ArrayList<>();
        for (DTBAdSize size : ads) slots.add(getPricePoints(size));
        params.put("amznslots", slots);
        List<String> bid = new ArrayList<>();
        bid.add(bidId);
        params.put("amzn_b", bid);
        return params;
    }
}
