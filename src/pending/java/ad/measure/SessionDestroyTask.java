/*
 * Tears down an OMID session: clears the media and ad events, finishes the underlying session if
 * there is one, and logs. Throwables are logged.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.AdSession;

import util.Logger;

public final class SessionDestroyTask implements Runnable {

    public final AdSessionBase session;

    public SessionDestroyTask(AdSessionBase session) {
        this.session = session;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            // These are cleared first, so the event tasks become no-ops even if finish throws.
            session.mediaEvents = null;
            session.adEvents = null;
            AdSession adSession = session.adSession;
            if (adSession != null) {
                adSession.finish();
            }
            AdSessionBase.logEvent("destroy");
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
