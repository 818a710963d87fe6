package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import common.Logger;
import common.TaskRunner;

/**
 * Sends the OMID complete event and makes sure the skipped task is queued once per session.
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
            // Schedule the skipped task only once per session.
            if (session.completionSent.compareAndSet(false, true)) {
                TaskRunner.execute(new MediaSkippedTask(session));
            }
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
