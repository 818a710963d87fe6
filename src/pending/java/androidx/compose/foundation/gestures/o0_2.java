/*
 * A no-argument callback whose mode picks a value. Modes 0 to 2 return DragGestureDetectorKt.l(),
 * ShapesKt.a() and q6_2.b() in turn. Any other mode returns a fixed message saying the privacy
 * sheet can't be parsed.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material.ShapesKt;

import com.inmobi.media.q6_2;

import logging.Log;

public final class o0_2 implements b50.a_2 {
    public final int b;

    public o0_2(int mode) {
        this.b = mode;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.l();
            case 1:
                return ShapesKt.a();
            case 2:
                return q6_2.b();
            default:
                int level = Log.level;
                return "Callback - can't parse privacy sheet";
        }
    }
}
