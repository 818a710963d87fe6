/*
 * Reads encoder padding from a MediaFormat, with 0 when the key is absent.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class s_2 {
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }
}
