/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): what the SDK is initialised with.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what MoPub.initializeSdk is given. The Builder collects the ad unit, a log level that
 * stays NONE unless set, extra adapter class names, per-adapter configuration maps and mediation
 * settings. build passes the builder's own collections on without copying them.
 */
public final class SdkConfiguration {
    private final String adUnitId;
    private final MoPubLog.LogLevel logLevel;
    private final List<String> additionalNetworks;
    private final Map<String, Map<String, String>> mediatedNetworkConfigurations;
    private final List<MediationSettings> mediationSettings;

    private SdkConfiguration(Builder b) {
        adUnitId = b.adUnitId;
        logLevel = b.logLevel;
        additionalNetworks = b.additionalNetworks;
        mediatedNetworkConfigurations = b.mediatedNetworkConfigurations;
        mediationSettings = b.mediationSettings;
    }

    public String getAdUnitId() { return adUnitId; }

    public MoPubLog.LogLevel getLogLevel() { return logLevel; }

    public List<String> getAdditionalNetworks() { return additionalNetworks; }

    public Map<String, Map<String, String>> getMediatedNetworkConfigurations() { return mediatedNetworkConfigurations; }

    public List<MediationSettings> getMediationSettings() { return mediationSettings; }

    public static class Builder {
        final String adUnitId;
        MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;
        final List<String> additionalNetworks = new ArrayList<>();
        final Map<String, Map<String, String>> mediatedNetworkConfigurations = new HashMap<>();
        final List<MediationSettings> mediationSettings = new ArrayList<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel level) { logLevel = level; return this; }

        public Builder withAdditionalNetwork(String adapterConfigurationClass) { additionalNetworks.add(adapterConfigurationClass); return this; }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass, Map<String, String> configuration) {
            mediatedNetworkConfigurations.put(adapterConfigurationClass, configuration);
            return this;
        }

        public Builder withMediationSettings(MediationSettings... settings) {
            mediationSettings.addAll(Arrays.asList(settings));
            return this;
        }

        public SdkConfiguration build() { return new SdkConfiguration(this); }
    }
}
