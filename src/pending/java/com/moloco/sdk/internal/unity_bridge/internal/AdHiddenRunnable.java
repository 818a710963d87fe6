/*
 * Wraps an onAdHidden notification in a Runnable so it can be executed later.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.publisher.MolocoAd;

public final class AdHiddenRunnable implements Runnable {
    public final MolocoAd ad;
    public final MolocoUnityShowCallback callback;

    public AdHiddenRunnable(MolocoUnityShowCallback molocoUnityShowCallback, MolocoAd molocoAd) {
        this.callback = molocoUnityShowCallback;
        this.ad = molocoAd;
    }

    @Override
    public final void run() {
        // The unit id is read when run() executes, not when the runnable is built, so it reflects
        // the ad at that moment.
        String adUnitId = this.ad.getAdUnitId();
        this.callback.onAdHidden(adUnitId);
    }
}
