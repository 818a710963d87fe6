/*
 * Pairs a container with an AdError so the failure can be delivered later through onAdFailed to
 * the container's current listener.
 */
package ads.adapter;

import adevents.AdCallback;
import admodel.AdError;

public final class AdFailureRunnable implements Runnable {

    public final AdViewContainer ad;

    public final AdError error;

    public AdFailureRunnable(AdViewContainer ad, AdError error) {
        this.ad = ad;
        this.error = error;
    }

    @Override
    public final void run() {

        AdViewContainer container = this.ad;

        // Looked up at run time; a null listener drops the error silently.
        AdCallback listener = container.listener;

        if (listener != null) {
            listener.onAdFailed(container, this.error);
        }
    }
}
