/*
 * Media source that wraps one child source and forwards most queries to it. Preparing stores the
 * transfer listener, sets up the event handler and calls onSourcePrepared, which by default
 * prepares the child. Each child timeline update goes to the abstract updateTimeline. Child ids,
 * media times and window indices pass through unchanged, while period ids go through the
 * overridable updatePeriodInfo.
 */
package media.source;

import androidx.annotation.Nullable;

import common.MediaItem;
import common.Timeline;
import datasource.TransferListener;
import util.ErrorReporter;

public abstract class ForwardingMediaSource extends BaseMediaSource {

    public final MediaSource2 mediaSource;

    public ForwardingMediaSource(MediaSource2 mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    @Nullable
    public final Timeline getInitialTimeline() {
        return mediaSource.getInitialTimeline();
    }

    @Override
    public final boolean isSingleWindow() {
        return mediaSource.isSingleWindow();
    }

    @Override
    public final MediaItem getMediaItem() {
        return mediaSource.getMediaItem();
    }

    @Override
    public final void prepareSourceInternal(@Nullable TransferListener transferListener) {
        this.mediaTransferListener = transferListener;
        eventHandler = ErrorReporter.createHandler(null);
        onSourcePrepared();
    }

    public final void prepareChildSource() {
        // The child is registered with a null id, which is why the child callbacks treat their id
        // as Void.
        prepareChild(null, this.mediaSource);
    }

    /**
     * Subclasses may override this to delay or skip preparing the child, which is then prepared
     * only once prepareChildSource is called.
     */
    public void onSourcePrepared() {
        prepareChildSource();
    }

    @Override
    public void updateMediaItem(MediaItem mediaItem) {
        mediaSource.updateMediaItem(mediaItem);
    }

    @Override
    public final void onChildSourceInfoRefreshed(Object id, AbstractMediaSource source, Timeline timeline) {
        Void childId = (Void) id;
        updateTimeline(timeline);
    }

    public abstract void updateTimeline(Timeline timeline);

    @Override
    @Nullable
    public final MediaSource2.PeriodId getMediaPeriodIdForChild(Object id, MediaSource2.PeriodId periodId) {
        Void childId = (Void) id;
        return updatePeriodInfo(periodId);
    }

    @Override
    public final long getMediaTimeForChild(Object id, long j) {
        Void childId = (Void) id;
        return j;
    }

    @Override
    public final int getWindowIndexForChild(Object id, int i) {
        Void childId = (Void) id;
        return i;
    }

    /**
     * The default leaves the period id as it is; overrides may return a different id or null.
     */
    @Nullable
    public MediaSource2.PeriodId updatePeriodInfo(MediaSource2.PeriodId periodId) {
        return periodId;
    }
}
