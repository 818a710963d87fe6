/*
 * Runnable chosen by kind: kind 0 reports onAdImpression for an ad container to its current
 * listener, and any other kind calls onInitialized on the initialization callback held as target.
 */
package ads.adapter;

import adevents.AdCallback;

import io.bidmachine.InitializationCallback;

public final class InitCallbackRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public InitCallbackRunnable(Object target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                // Target must match kind; otherwise the cast throws ClassCastException when run.
                AdViewContainer container = (AdViewContainer) this.target;
                AdCallback listener = container.listener;

                if (listener != null) {
                    listener.onAdImpression(container);
                    return;
                }

                return;

            default:
                ((InitializationCallback) this.target).onInitialized();
        }
    }
}
