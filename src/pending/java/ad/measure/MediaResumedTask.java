/*
 * Sends an OMID media resume event for a video session and logs it, catching and logging any
 * throwable.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger;

public final class MediaResumedTask implements Runnable {

    public final VideoAdSession session;

    public MediaResumedTask(VideoAdSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            MediaEvents mediaEvents = session.mediaEvents;
            // Skipped when mediaEvents is null, including after SessionDestroyTask has run.
            if (mediaEvents != null) {
                mediaEvents.resume();
                AdSessionBase.logEvent("onMediaResumed");
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
