/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): what an adapter is handed with a request.
 */
package com.mopub.mobileads;

import com.mopub.network.AdResponse;

import java.util.HashMap;
import java.util.Map;

public class AdData {
    private final Map<String, String> extras = new HashMap<>();
    private final AdResponse adResponse;
    private final int adWidth;
    private final int adHeight;

    public AdData(AdResponse adResponse, Map<String, String> extras, int adWidth, int adHeight) {
        this.adResponse = adResponse;
        if (extras != null) this.extras.putAll(extras);
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    public Map<String, String> getExtras() { return extras; }

    public AdResponse getAdResponse() { return adResponse; }

    public Integer getAdWidth() { return adWidth; }

    public Integer getAdHeight() { return adHeight; }
}
