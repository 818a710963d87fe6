/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the local extras handed to the Facebook adapter with a rewarded
 * request.
 */
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;

import java.util.HashMap;
import java.util.Map;

public class FacebookMediationSettings implements MediationSettings {
    private final Map<String, Object> localExtras;

    public FacebookMediationSettings(Map<String, ?> localExtras) {
        this.localExtras = localExtras == null ? new HashMap<>() : new HashMap<>(localExtras);
    }

    public Map<String, Object> getLocalExtras() { return localExtras; }
}
