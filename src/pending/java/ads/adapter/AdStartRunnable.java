/*
 * Runnable that reports onAdStarted for the container to the listener set on it at run time, and
 * does nothing when none is set.
 */
package ads.adapter;

import adevents.AdCallback;

public final class AdStartRunnable implements Runnable {

    public final AdViewContainer ad;

    public AdStartRunnable(AdViewContainer ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {

        AdViewContainer container = this.ad;

        AdCallback listener = container.listener;

        if (listener != null) {
            listener.onAdStarted(container);
        }
    }
}
