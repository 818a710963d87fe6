/*
 * Reports a player volume change to OMID media events and logs it; throwables are caught and
 * logged.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger;

public final class MediaVolumeTask implements Runnable {

    public final VideoAdSession session;
    public final float volume;

    public MediaVolumeTask(VideoAdSession session, float volume) {
        this.session = session;
        this.volume = volume;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            MediaEvents mediaEvents = session.mediaEvents;
            // Does nothing when the session has no media events, for example after
            // SessionDestroyTask has cleared them.
            if (mediaEvents != null) {
                mediaEvents.volumeChange(volume);
                AdSessionBase.logEvent("onMediaVolumeChanged");
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
