/*
 * Returns the input length in bytes, or -1 when unknown.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaParser;

public final class k {
    public static long a(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }
}
