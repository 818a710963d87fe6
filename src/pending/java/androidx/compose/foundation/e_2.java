/*
 * Callback adapter that passes a SurfaceView receiver to AndroidExternalSurface_androidKt.f.
 */
package androidx.compose.foundation;

import functions.Callback2;

public final class e_2 implements Callback2 {
    @Override // functions.Callback2
    public final Object invoke(Object receiver) {
        android.view.SurfaceView set = (android.view.SurfaceView)receiver;
        return AndroidExternalSurface_androidKt.f(set);
    }
}
