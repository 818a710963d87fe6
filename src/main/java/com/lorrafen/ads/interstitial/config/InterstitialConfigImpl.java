/*
 * Holds the interstitial configuration values behind InterstitialConfig and exposes a Builder as
 * the only way to create one, since the constructor is private. The Builder writes straight into a
 * single instance, and build() returns that same instance, so setters called after build() still
 * change it. Fields that are never set keep the defaults declared here.
 */
package com.lorrafen.ads.interstitial.config;

import com.lorrafen.ads.interstitial.additional.config.InterstitialAdditionalAdMobConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class InterstitialConfigImpl implements InterstitialConfig {

    /**
     * Enabled unless the builder or InterstitialConfig.empty() turns it off.
     */
    private boolean enabled = true;
    private String adUnit;
    private Set<String> placements = new HashSet<>();
    /**
     * Milliseconds once filled by the deserializer; defaults to 0.
     */
    private long delay;
    private long rewardedDelay = 0L;
    /**
     * Fixed at 15000 ms; no builder setter changes it.
     */
    private long retryTimeout = 15 * 1000L;
    /**
     * Starts as the empty AdMob config rather than null.
     */
    private InterstitialAdditionalAdMobConfig additionalAdMobConfig = InterstitialAdditionalAdMobConfig.empty();

    private InterstitialConfigImpl() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getAdUnit() {
        return adUnit;
    }

    @Override
    public Set<String> getPlacements() {
        // Returns the internal set itself, not a copy, so changes made by callers show up in
        // hasPlacement.
        return placements;
    }

    @Override
    public long getRetryTimeout() {
        return retryTimeout;
    }

    @Override
    public boolean hasPlacement(String placement) {
        return placements.contains(placement);
    }

    @Override
    public long getDelay() {
        return delay;
    }

    @Override
    public long getRewardedDelay() {
        return rewardedDelay;
    }

    @Override
    public InterstitialAdditionalAdMobConfig getAdditionalAdMobConfig() {
        return additionalAdMobConfig;
    }

    @Override
    public String toString() {
        return "InterstitialConfigImpl{" +
                "enabled=" + enabled +
                ", adUnit='" + adUnit + '\'' +
                ", placements=" + placements +
                ", delay=" + delay +
                ", rewardedDelay=" + rewardedDelay +
                ", retryTimeout=" + retryTimeout +
                ", additionalAdMobConfig=" + additionalAdMobConfig +
                '}';
    }

    static class Builder {
        private InterstitialConfigImpl config = new InterstitialConfigImpl();

        Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        Builder setAdUnit(String adUnit) {
            config.adUnit = adUnit;
            return this;
        }

        /**
         * Adds to the existing set rather than replacing it: two calls with [a] and [a, b] leave
         * {a, b}.
         */
        Builder setPlacement(Collection<? extends String> placements) {
            config.placements.addAll(placements);
            return this;
        }

        Builder setDelay(long delay) {
            config.delay = delay;
            return this;
        }

        Builder setRewardedDelay(long rewardedDelay) {
            config.rewardedDelay = rewardedDelay;
            return this;
        }

        Builder setAdditionalAdMobConfig(InterstitialAdditionalAdMobConfig adMobConfig) {
            config.additionalAdMobConfig = adMobConfig;
            return this;
        }

        public InterstitialConfigImpl build() {
            return config;
        }
    }
}
