/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: reads the targeting of a won auction.
 */
package io.bidmachine;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BidMachineFetcher {
    private BidMachineFetcher() {}

    public static Map<String, String> fetch(AdRequest<?> request) {
        if (request == null || request.getAuctionResult() == null) return null;
        Map<String, String> targeting = new HashMap<>();
        targeting.put("bm_id", request.getAuctionResult().getId());
        targeting.put("bm_pf", String.format(Locale.US, "%.2f", request.getAuctionResult().getPrice()));
        return targeting;
    }
}
