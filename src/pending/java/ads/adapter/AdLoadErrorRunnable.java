/*
 * Holds a container and a ShowError and, when run, passes them to onAdShowFailed on whatever
 * listener the container has at that moment.
 */
package ads.adapter;

import adevents.AdCallback;
import admodel.ShowError;

public final class AdLoadErrorRunnable implements Runnable {

    public final AdViewContainer ad;

    public final ShowError error;

    public AdLoadErrorRunnable(AdViewContainer ad, ShowError error) {
        this.ad = ad;
        this.error = error;
    }

    @Override
    public final void run() {

        AdViewContainer container = this.ad;
        // When no listener is set the error is dropped without any other reporting.
        AdCallback listener = container.listener;

        if (listener != null) {
            listener.onAdShowFailed(container, this.error);
        }
    }
}
