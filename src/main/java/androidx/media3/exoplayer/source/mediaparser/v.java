/*
 * Reads up to length bytes into buffer at offset, returning the count read or -1 at the end of
 * input.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaParser;

import java.io.IOException;

public final class v {
    public static int a(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length) throws IOException {
        return inputReader.read(buffer, offset, length);
    }
}
