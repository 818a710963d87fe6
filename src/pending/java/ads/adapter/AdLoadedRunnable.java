/*
 * Runnable that signals onAdLoaded for one container, looking up its listener only when run, so a
 * null listener makes it a no-op.
 */
package ads.adapter;

import adevents.AdCallback;

public final class AdLoadedRunnable implements Runnable {

    public final AdViewContainer ad;

    public AdLoadedRunnable(AdViewContainer ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {

        AdViewContainer container = this.ad;
        AdCallback listener = container.listener;
        if (listener != null) {
            listener.onAdLoaded(container);
        }
    }
}
