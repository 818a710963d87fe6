/*
 * Reads channel count and color standard from a MediaFormat, each returning -1 when its key is
 * absent.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class d {
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static int b(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-standard", -1);
    }
}
