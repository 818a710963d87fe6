/*
 * Immutable value object describing one piece of loaded media: the kind of data and track it
 * belongs to, the optional format and selection details, and the media time span it covers.
 */
package media.source;

import androidx.annotation.Nullable;

public final class MediaLoadData
{

    public final int dataType;

    public final int trackType;

    @Nullable
    public final io.bidmachine.media3.common.a_2 trackFormat;

    public final int trackSelectionReason;

    @Nullable
    public final Object trackSelectionData;

    /**
     * Start and end of the loaded media in milliseconds; the class does not check that start
     * precedes end.
     */
    public final long mediaStartTimeMs;

    public final long mediaEndTimeMs;

    public MediaLoadData(
            int dataType, int trackType, @Nullable io.bidmachine.media3.common.a_2 trackFormat, int trackSelectionReason,
            @Nullable Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs)
    {

        this.dataType = dataType;
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.mediaStartTimeMs = mediaStartTimeMs;
        this.mediaEndTimeMs = mediaEndTimeMs;
    }
}
