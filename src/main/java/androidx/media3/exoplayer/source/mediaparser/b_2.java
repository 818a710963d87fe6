/*
 * Reads an integer entry by key, giving 0 when the key is absent.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class b_2 {
    public static int a(MediaFormat mediaFormat, String key) {
        return mediaFormat.getInteger(key, 0);
    }
}
