/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): turns BidMachine's targeting into the keywords that carry a
 * bid to the mediation ("key:value" pairs joined with commas).
 */
package com.mopub.mobileads;

import java.util.Map;

public final class BidMachineUtils {
    private BidMachineUtils() {}

    public static String toKeywords(Map<String, String> targeting) {
        StringBuilder sb = new StringBuilder();
        if (targeting != null) {
            for (Map.Entry<String, String> e : targeting.entrySet()) {
                if (sb.length() > 0) sb.append(',');
                sb.append(e.getKey()).append(':').append(e.getValue());
            }
        }
        return sb.toString();
    }

    public static String toMoPubKeywords(Map<String, String> targeting) {
        return toKeywords(targeting);
    }
}
