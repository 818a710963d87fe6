/*
 * Sets a MediaParser's caption-format exposure parameter to the given list and ignores the parser
 * that setParameter returns.
 */
package androidx.media3.exoplayer.source.chunk;

import android.media.MediaParser;

import java.util.ArrayList;

public final class g {
    public static void b(MediaParser mediaParser, ArrayList list) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", list);
    }
}
