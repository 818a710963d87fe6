/*
 * Reads width and color transfer from a MediaFormat as integers, each returning -1 when its key is
 * absent.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class f_2 {
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }

    public static int b(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-transfer", -1);
    }
}
