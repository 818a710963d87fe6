/*
 * Runnable that delivers the stored LoadError to onLoadFailed of the stored callbacks. It skips
 * the call when the callbacks are null.
 */
package app.vast.ui;

import error.LoadError;

public final class ListenerNotifyTask implements Runnable {
    public final VastActivityCallbacks listener;
    public final LoadError result;

    public ListenerNotifyTask(LoadCallback processor, VastActivityCallbacks callbacks, LoadError error) {
        this.listener = callbacks;
        this.result = error;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onLoadFailed(result);
        }
    }
}
