/*
 * Runnable whose int tag chooses the work done on run: tag 0 passes a rear-display session
 * consumer to its static b, and any other tag closes an interstitial session's controller.
 */
package androidx.window.area;

import ad.mraid2.InterstitialSession;

import mraid.MraidController;

import reporting.ErrorReporter;

public final class g implements Runnable {
    public final int b;
    public final Object c;

    public g(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.c);
                return;
            default:
                InterstitialSession interstitialSession = (InterstitialSession) this.c;
                // Any Throwable from close is reported rather than rethrown, so the runnable
                // finishes normally.
                try {
                    MraidController controller = interstitialSession.controller;
                    if (controller != null) {
                        controller.close();
                    }
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                }
                // Clearing happens after the try even when close failed, so a repeat run finds
                // null and skips close.
                interstitialSession.controller = null;
                return;
        }
    }
}
