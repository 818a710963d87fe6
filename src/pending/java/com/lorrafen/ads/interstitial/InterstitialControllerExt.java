/*
 * Adds config input and the last interstitial and rewarded show times used to space shows to the
 * interstitial and app-lifecycle controller contracts.
 */
package com.lorrafen.ads.interstitial;

import androidx.annotation.NonNull;

import com.lorrafen.ads.AdController;
import com.lorrafen.ads.interstitial.config.InterstitialConfig;

public interface InterstitialControllerExt extends InterstitialController, AdController {
    void setConfig(@NonNull InterstitialConfig config);

    void setRewardedShown(long time);

    void setShown(long time);
}
