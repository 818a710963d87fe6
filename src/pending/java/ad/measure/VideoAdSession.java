/*
 * OMID video session that receives player callbacks and turns each one into a task handed to
 * Tasks.execute, rather than calling OMID directly. onVastLoaded queues VastAdLoadTask, which sets
 * skipOffset, and a PendingEventsTask over eventQueue. reportLoaded later reads skipOffset to
 * describe the media as skippable or not skippable. The media tasks read mediaEvents from
 * AdSessionBase and skip silently once SessionDestroyTask has cleared it.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.AdEvents;
import com.iab.omid.library.appodeal.adsession.media.Position;
import com.iab.omid.library.appodeal.adsession.media.VastProperties;

import java.util.ArrayList;

import app.vast.ui.LoadCallback;
import app.vast.ui.VideoPlaybackListener;
import playback.MediaEventsListener;
import util.Logger;
import util.Tasks;

public final class VideoAdSession extends AdSessionBase implements
        MediaEventsListener,
        VideoPlaybackListener {

    /**
     * Shared list, handed by reference to PendingEventsTask when the VAST result arrives.
     */
    public final ArrayList eventQueue = new ArrayList();
    /**
     * Stays null until VastAdLoadTask copies it from the load callback.
     */
    public Float skipOffset;

    public VideoAdSession() {
        super(false);
    }

    @Override
    public void onVastLoaded(LoadCallback callback) {
        Tasks.execute(new Runnable() {
            @Override
            public void run() {
                VideoAdSession session = VideoAdSession.this;
                try {
                    LoadCallback loadCallback = callback;
                    // Both tasks are queued from inside another queued task, load handling first.
                    Tasks.execute(new VastAdLoadTask(session, loadCallback));
                    ArrayList eventQueue = session.eventQueue;
                    Tasks.execute(new PendingEventsTask(session, eventQueue));
                } catch (Throwable th) {
                    Logger.error(th);
                }
            }
        });
    }

    @Override
    public void reportLoaded(AdEvents events) {
        Float offset = this.skipOffset;
        // A null offset gives non-skippable properties. An offset such as 5.0 gives skippable
        // properties with that offset. Both cases use autoplay and standalone position.
        events.loaded(offset == null
                ? VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
                : VastProperties.createVastPropertiesForSkippableMedia(offset, true, Position.STANDALONE));
        AdSessionBase.logEvent("onAdLoaded");
    }

    @Override
    public void onVideoStarted() {
        Tasks.execute(new MediaCompleteRunnable(this));
    }

    @Override
    public void onVideoCompleted() {
        Tasks.execute(new MediaFirstQuartileTask(this));
    }

    @Override
    public void onVolumeChanged(float volume) {
        Tasks.execute(new MediaVolumeTask(this, volume));
    }

    @Override
    public void onVideoClicked() {
        Tasks.execute(new MediaMidpointRunnable(this));
    }

    @Override
    public void onProgress(float currentTime, float volume) {
        // currentTime becomes the task's duration, which the task divides by 1000.
        Tasks.execute(new MediaStartedTask(this, currentTime, volume));
    }

    @Override
    public void onVideoError() {
        Tasks.execute(new MediaThirdQuartileRunnable(this));
    }

    @Override
    public void onVideoPaused() {
        Tasks.execute(new MediaPauseRunnable(this));
    }

    @Override
    public void onVideoResumed() {
        Tasks.execute(new MediaResumedTask(this));
    }

    @Override
    public void onVideoSkipped() {
        // Only the call that flips the flag from false to true schedules the task, and later skips
        // are ignored.
        if (this.skipped.compareAndSet(false, true)) {
            Tasks.execute(new MediaSkippedTask(this));
        }
    }
}
