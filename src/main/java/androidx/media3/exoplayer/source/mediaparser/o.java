/*
 * Sets a Window's decor to fit system windows, which needs API 30.
 */
package androidx.media3.exoplayer.source.mediaparser;

import android.view.Window;

public final class o {
    public static void b(Window window) {
        window.setDecorFitsSystemWindows(true);
    }
}
