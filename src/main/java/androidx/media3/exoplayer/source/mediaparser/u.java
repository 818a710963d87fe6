/*
 * Casts an object to MediaParser.InputReader; other non-null types throw ClassCastException.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaParser;

public final class u {
    public static MediaParser.InputReader a(Object value) {
        return (MediaParser.InputReader) value;
    }
}
