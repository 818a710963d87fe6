/*
 * Reports the first-quartile video milestone to OMID media events and logs it; throwables are
 * logged rather than thrown.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger;

public final class MediaFirstQuartileTask implements Runnable {

    public final VideoAdSession session;

    public MediaFirstQuartileTask(VideoAdSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            MediaEvents mediaEvents = session.mediaEvents;
            // This is null after SessionDestroyTask clears media events, and then no event is
            // sent.
            if (mediaEvents != null) {
                mediaEvents.firstQuartile();
                AdSessionBase.logEvent("onMediaFirstQuartile");
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
