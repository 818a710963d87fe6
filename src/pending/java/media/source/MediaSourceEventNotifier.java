/*
 * Captures the arguments of one load-error event so the same report can be delivered to any
 * listener passed to accept.
 */
package media.source;

import java.io.IOException;

import util.EventConsumer;

public final class MediaSourceEventNotifier implements EventConsumer
{

    public final IOException error;

    public final MediaSourceEventListener.EventTime eventTime;

    public final LoadEventInfo loadEventInfo;

    public final MediaLoadData mediaLoadData;

    public final boolean wasCanceled;

    public MediaSourceEventNotifier(MediaSourceEventListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled)
    {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    /**
     * obj must be a MediaSourceEventListener or the cast throws; the window index and period id
     * are taken from eventTime at delivery.
     */
    @Override
    public final void accept(Object obj)
    {
        ((MediaSourceEventListener) obj).onLoadError(this.eventTime.windowIndex, this.eventTime.mediaPeriodId, this.loadEventInfo, this.mediaLoadData, this.error, this.wasCanceled);
    }
}
