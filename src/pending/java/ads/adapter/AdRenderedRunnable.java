/*
 * Carries a container and the AdRenderer used for it, and on run hands both to onAdRendered of the
 * container's listener, skipping delivery if none is set.
 */
package ads.adapter;

import adevents.AdCallback;
import admodel.AdRenderer;

public final class AdRenderedRunnable implements Runnable {

    public final AdViewContainer ad;

    public final AdRenderer renderer;

    public AdRenderedRunnable(AdViewContainer ad, AdRenderer renderer) {
        this.ad = ad;
        this.renderer = renderer;
    }

    @Override
    public final void run() {

        AdViewContainer container = this.ad;
        AdCallback listener = container.listener;
        if (listener != null) {
            listener.onAdRendered(container, this.renderer);
        }
    }
}
