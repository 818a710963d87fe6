/*
 * Callback that applies four captured settings to the SurfaceView it receives, through
 * AndroidExternalSurface_androidKt.g.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import functions.Callback2;

public final class f_2 implements Callback2 {
    public final boolean c;
    public final int d;
    public final boolean e;
    public final long b;
    /**
     * The constructor takes mode first, but invoke passes sizeValue, isSecure, mode and overlay in
     * that order.
     */
    public f_2(int mode, boolean isSecure, long sizeValue, boolean overlay) {
        this.b = sizeValue;
        this.c = isSecure;
        this.d = mode;
        this.e = overlay;
    }
    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return AndroidExternalSurface_androidKt.g(this.b, this.c, this.d, this.e, (SurfaceView)object);
    }
}
