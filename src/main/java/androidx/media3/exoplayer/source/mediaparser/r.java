package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;

public final class r {
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }
}
