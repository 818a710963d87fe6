/*
 * Reads max input size from a MediaFormat, -1 when absent, and turns off navigation-bar contrast
 * enforcement on a Window.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.media.MediaFormat;
import android.view.Window;

public final class h_2 {
    public static int a(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    public static void b(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
