/*
 * Reads frame rate as a float and color range as an integer from a MediaFormat, each -1 when
 * absent.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class e_2 {
    public static float a(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int b(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-range", -1);
    }
}
