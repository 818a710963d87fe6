/*
 * Reads the exo-pcm-encoding integer from a MediaFormat, or -1 when absent.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class i_2 {
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }
}
