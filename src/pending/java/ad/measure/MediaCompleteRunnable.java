package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import common.Logger;

/**
 * Sends the OMID complete event and marks the session completed.
 */
public final class MediaCompleteRunnable implements Runnable {

    public final VideoAdSession owner;

    public MediaCompleteRunnable(VideoAdSession owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MeasurementSession session = owner;
        try {
            // Marks the session completed; no skip is sent with the complete event.
            session.completionSent.set(true);
            MediaEvents mediaEvents = session.mediaEvents;
            if (mediaEvents != null) {
                mediaEvents.complete();
                MeasurementSession.log("onMediaCompleted");
            }
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
