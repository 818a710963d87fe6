// Stand-in for a Smaato Unified Bidding bid (not in the tree).
package com.smaato.sdk.ub;

import java.util.Map;

public final class UBBid {

    private final String adSpaceId;
    private final double bidPrice;
    private final String mopubPrebidKeyword;
    private final Map<String, Object> metadata;

    public UBBid(String adSpaceId, double bidPrice, String mopubPrebidKeyword, Map<String, Object> metadata) {
        this.adSpaceId = adSpaceId;
        this.bidPrice = bidPrice;
        this.mopubPrebidKeyword = mopubPrebidKeyword;
        this.metadata = metadata;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public String getMopubPrebidKeyword() {
        return mopubPrebidKeyword;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }
}
