/*
 * Runnable that stores one object and an int tag, and the tag picks the action on run: tag 0
 * passes a presentation session callback to WindowAreaControllerImpl.c, tag 1 tears down a banner
 * adapter's banner, and any other tag passes a worker to ConstraintTrackingWorker.a.
 */
package androidx.window.area;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import ad.mraid2.MraidBannerAdapter;

import mraid.MraidBanner;

import reporting.ErrorReporter;

public final class c_2 implements Runnable {
    public final int b;
    public final Object c;

    public c_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WindowAreaControllerImpl.c((WindowAreaPresentationSessionCallback) this.c);
                return;
            case 1:
                MraidBannerAdapter mraidBannerAdapter = (MraidBannerAdapter) this.c;
                try {
                    MraidBanner banner = mraidBannerAdapter.banner;
                    if (banner != null) {
                        banner.destroy();
                    }
                } catch (Throwable th) {
                    // A Throwable from destroy is reported, not rethrown, so the runnable still
                    // returns normally.
                    ErrorReporter.report(th);
                }
                // This runs after the try block even when destroy failed, so a later run finds
                // null and skips destroy.
                mraidBannerAdapter.banner = null;
                return;
            default:
                ConstraintTrackingWorker.a((ConstraintTrackingWorker) this.c);
                return;
        }
    }
}
