/*
 * Read-only view of a rewarded ad setup: two ad unit IDs, the placement names it serves and extra
 * AdMob settings, with a disabled fallback when nothing has been loaded.
 */
package com.lorrafen.ads.rewarded.config;

import com.lorrafen.ads.config.AdConfig;
import com.lorrafen.ads.rewarded.additional.config.RewardedAdditionalAdMobConfig;

import java.util.Set;

public interface RewardedConfig extends AdConfig {

    String getFirstAdUnit();

    String getSecondAdUnit();

    Set<String> getPlacements();

    boolean hasPlacement(String placement);

    RewardedAdditionalAdMobConfig getAdditionalAdMobConfig();

    static RewardedConfig empty() {
        return new RewardedConfigImpl.Builder()
                .setEnabled(false)
                .build();
    }

}
