/*
 * Sends the OMID media start event, using a duration and volume captured when the task was built.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger;

public final class MediaStartedTask implements Runnable {

    public final VideoAdSession session;
    /**
     * Scaled by 1/1000 in run. VideoAdSession.onProgress fills it with its currentTime argument.
     */
    public final float duration;
    public final float volume;

    public MediaStartedTask(VideoAdSession session, float duration, float volume) {
        this.session = session;
        this.duration = duration;
        this.volume = volume;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            MediaEvents mediaEvents = session.mediaEvents;
            if (mediaEvents != null) {
                // The duration is divided by 1000 before sending, so 15000 becomes 15.0; the
                // volume is passed through unchanged.
                mediaEvents.start(duration / 1000f, volume);
                AdSessionBase.logEvent("onMediaStarted");
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
