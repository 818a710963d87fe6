/*
 * Contract for one playable period of media: it is prepared with a callback, then exposes its
 * track groups, accepts track selections, and supports buffer discards, discontinuity reads and
 * seeking.
 */
package media.source;

import java.io.IOException;

import media.source.SeekParameters;
import trackselection.TrackSelection;

public interface MediaPeriod extends SequenceableLoader
{

    void prepare(Callback callback, long j);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long j);

    void discardBuffer(long j, boolean toKeyframe);

    long readDiscontinuity();

    long seekToUs(long j);

    long getAdjustedSeekPositionUs(long j, SeekParameters seekParameters);

    /**
     * Adds onPrepared to the loader callback so the period can report that preparation finished.
     */
    public interface Callback extends SequenceableLoader.Callback2<MediaPeriod> {
        void onPrepared(MediaPeriod mediaPeriod);
    }
}
