/*
 * Defines the common callback that each ad format's callback extends. It covers failure and error
 * reporting, lifecycle progress and clicks, updates to extra data, and assigning a visibility
 * source.
 */
package app.ads.unified;

import java.util.HashMap;

import network.NetworkAd;

import events.AdEvent;
import errors.AdFailure;
import visibility.VisibilitySource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UnifiedAdCallback {

    void onAdFailed(@NotNull AdFailure error);

    /**
     * The second argument is nullable, so an error event may arrive without a failure detail.
     */
    void onAdError(@NotNull AdEvent error, @Nullable AdFailure adObjectType);

    /**
     * The network ad may be null.
     */
    void onAdReady(@Nullable NetworkAd networkAd);

    void onAdPrepared(@NotNull AdFailure adObjectType);

    void onAdStarted();

    void onAdClicked();

    void onAdCompleted();

    void onExtrasUpdated(@Nullable HashMap extraMap);

    void setVisibilitySource(@NotNull VisibilitySource priority);
}
