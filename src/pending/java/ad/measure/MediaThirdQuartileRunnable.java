/*
 * When run, sends the OMID third-quartile event for a video session and logs it, if the session
 * has media events.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import common.Logger;

public final class MediaThirdQuartileRunnable implements Runnable {

    public final VideoAdSession owner;

    public MediaThirdQuartileRunnable(VideoAdSession owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MeasurementSession session = owner;
        // Errors from the measurement library are logged and swallowed, so the running thread is
        // not interrupted.
        try {
            MediaEvents mediaEvents = session.mediaEvents;
            // If mediaEvents is null, the event is skipped without any log entry.
            if (mediaEvents != null) {
                mediaEvents.thirdQuartile();
                MeasurementSession.log("onMediaThirdQuartile");
            }
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
