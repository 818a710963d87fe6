/*
 * Reports an OMID impression for a session and logs it; any throwable is caught and logged.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.AdEvents;

import util.Logger;

public final class ImpressionTask implements Runnable {

    public final AdSessionBase session;

    public ImpressionTask(AdSessionBase session) {
        this.session = session;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            AdEvents adEvents = session.adEvents;
            // This is null before events exist or after SessionDestroyTask has cleared it, and
            // then the impression is silently skipped.
            if (adEvents != null) {
                adEvents.impressionOccurred();
                AdSessionBase.logEvent("onAdShown");
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
