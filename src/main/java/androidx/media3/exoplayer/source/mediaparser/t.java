/*
 * Reads a long subsample offset; an absent key gives Long.MAX_VALUE, which a stored 0 never does.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class t {
    public static long a(MediaFormat mediaFormat) {
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }
}
