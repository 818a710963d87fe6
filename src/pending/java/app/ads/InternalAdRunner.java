package app.ads;

import logging.Logs;

public final class InternalAdRunner implements Runnable {

    public final InternalAd ad;

    public InternalAdRunner(InternalAd internalAd) {
        this.ad = internalAd;
    }

    @Override
    public final void run() {
        InternalAd internalAd = this.ad;
        try {
            // Throwables from process are logged and swallowed, so they do not escape run to the
            // executing thread.
            internalAd.process();
        } catch (Throwable th) {
            Logs.error(th);
        }
    }
}
