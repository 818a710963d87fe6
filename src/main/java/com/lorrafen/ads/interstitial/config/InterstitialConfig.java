/*
 * Declares the read side of an interstitial ad configuration: ad unit, placement set, delays and
 * extra AdMob settings, on top of the shared AdConfig.
 */
package com.lorrafen.ads.interstitial.config;

import com.lorrafen.ads.config.AdConfig;
import com.lorrafen.ads.interstitial.additional.config.InterstitialAdditionalAdMobConfig;

import java.util.Set;

public interface InterstitialConfig extends AdConfig {
    String getAdUnit();

    Set<String> getPlacements();

    boolean hasPlacement(String placement);

    long getDelay();

    long getRewardedDelay();

    InterstitialAdditionalAdMobConfig getAdditionalAdMobConfig();

    /**
     * A disabled config; every other field keeps InterstitialConfigImpl's defaults.
     */
    static InterstitialConfig empty() {
        return new InterstitialConfigImpl.Builder()
                .setEnabled(false)
                .build();
    }
}
