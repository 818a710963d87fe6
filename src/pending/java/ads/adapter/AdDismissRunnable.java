/*
 * Runnable that reports a dismissal of the given container to the listener it holds when run
 * executes, and does nothing if none is set.
 */
package ads.adapter;

import adevents.AdCallback;

public final class AdDismissRunnable implements Runnable {

    public final AdViewContainer ad;

    public AdDismissRunnable(AdViewContainer ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {

        AdViewContainer container = this.ad;
        AdCallback listener = container.listener;

        if (listener != null) {
            listener.onAdDismissed(container);
        }
    }
}
