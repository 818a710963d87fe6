/*
 * When run, sends the OMID pause event for a video session and logs it, provided the session holds
 * media events.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import common.Logger;

public final class MediaPauseRunnable implements Runnable {

    public final VideoAdSession owner;

    public MediaPauseRunnable(VideoAdSession owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MeasurementSession session = owner;
        // Throwables are caught and logged, so a failing measurement call never escapes to the
        // caller's thread.
        try {
            MediaEvents mediaEvents = session.mediaEvents;
            // A null mediaEvents turns the run into a no-op.
            if (mediaEvents != null) {
                mediaEvents.pause();
                MeasurementSession.log("onMediaPaused");
            }
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
