/*
 * Sends an OMID media skipped event. VideoAdSession.onVideoSkipped schedules it only when its
 * skipped flag first changes from false to true.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger;

public final class MediaSkippedTask implements Runnable {

    public final AdSessionBase session;

    public MediaSkippedTask(AdSessionBase session) {
        this.session = session;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            MediaEvents mediaEvents = session.mediaEvents;
            // When mediaEvents is null there is no event and no log line.
            if (mediaEvents != null) {
                mediaEvents.skipped();
                AdSessionBase.logEvent("onMediaSkipped");
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
