/*
 * Adds activity lifecycle hooks and config injection to the public rewarded controller interface;
 * RewardedControllerImpl leaves the hooks empty and uses the first setConfig call to start
 * mediator initialization.
 */
package com.lorrafen.ads.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lorrafen.ads.AdController;
import com.lorrafen.ads.rewarded.config.RewardedConfig;

/**
 * Extended interface for internal needs.
 */
public interface RewardedControllerExt extends RewardedController, AdController {

    /**
     * Method that called automatically if lifecycle callbacks
     */
    void onCreate(@NonNull Activity activity);

    void onStart(@NonNull Activity activity);

    void onResume(@NonNull Activity activity);

    void onPause(@NonNull Activity activity);

    void onStop(@NonNull Activity activity);

    void onDestroy(@NonNull Activity activity);

    void setConfig(@NonNull RewardedConfig rewardedConfig);

}
