/*
 * Mutable backing object for RewardedConfig, filled in step by step through its nested Builder.
 * Fields start with defaults: enabled, no placements, a fixed retry timeout and empty AdMob
 * extras. A config built from partial input is therefore still usable, though the ad unit IDs stay
 * null until they are set.
 */
package com.lorrafen.ads.rewarded.config;

import com.lorrafen.ads.rewarded.additional.config.RewardedAdditionalAdMobConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class RewardedConfigImpl implements RewardedConfig {

    // main adUnitId
    private String firstAdUnit;
    // fast adUnitId
    private String secondAdUnit;

    private boolean enabled = true;
    private Set<String> placements = new HashSet<>();
    /**
     * No builder method sets this, so every instance reports 15000.
     */
    private long retryTimeout = 15000L;

    private RewardedAdditionalAdMobConfig additionalAdMobConfig = RewardedAdditionalAdMobConfig.empty();

    private RewardedConfigImpl() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getFirstAdUnit() {
        return firstAdUnit;
    }

    @Override
    public String getSecondAdUnit() {
        return secondAdUnit;
    }

    @Override
    public Set<String> getPlacements() {
        return placements;
    }

    @Override
    public long getRetryTimeout() {
        return retryTimeout;
    }

    /**
     * Exact, case-sensitive match against the names given to the builder.
     */
    @Override
    public boolean hasPlacement(String placement) {
        return placements.contains(placement);
    }

    @Override
    public RewardedAdditionalAdMobConfig getAdditionalAdMobConfig() {
        return additionalAdMobConfig;
    }

    @Override
    public String toString() {
        return "RewardedConfigImpl{" +
                "enabled=" + enabled +
                ", firstAdUnit='" + firstAdUnit + '\'' +
                ", secondAdUnit='" + secondAdUnit + '\'' +
                ", placements=" + placements +
                ", retryTimeout=" + retryTimeout +
                ", additionalAdMobConfig=" + additionalAdMobConfig +
                '}';
    }

    /**
     * Wraps a single instance created up front. Each setter writes straight into it, and build
     * returns that same object, not a copy.
     */
    static class Builder {

        private RewardedConfigImpl config;

        Builder() {
            config = new RewardedConfigImpl();
        }

        Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        Builder setFirstAdUnit(String firstAdUnit) {
            config.firstAdUnit = firstAdUnit;
            return this;
        }

        Builder setSecondAdUnit(String secondAdUnit) {
            config.secondAdUnit = secondAdUnit;
            return this;
        }

        /**
         * Adds to the existing set rather than replacing it, so two calls merge their names and
         * input such as [a, a, b] collapses to {a, b}.
         */
        Builder setPlacement(Collection<? extends String> placements) {
            config.placements.addAll(placements);
            return this;
        }

        Builder setAdditionalAdMobConfig(RewardedAdditionalAdMobConfig adMobConfig) {
            config.additionalAdMobConfig = adMobConfig;
            return this;
        }

        public RewardedConfigImpl build() {
            return config;
        }

    }
}
