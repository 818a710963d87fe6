/*
 * Reads a media format's bitrate, falling back to -1 when the key is absent.
 */
package androidx.compose.foundation;

import android.media.MediaFormat;

public final class v0_2 {
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("bitrate", -1);
    }
}
