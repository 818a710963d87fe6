/*
 * Mode 0 returns DragGestureDetectorKt.d() and mode 1 returns q6_2.d(). Every other mode returns
 * only the shared m40.i0_2.a value.
 */
package androidx.compose.foundation.gestures;

import com.inmobi.media.q6_2;

public final class p0_2 implements b50.a_2 {
    public final int b;

    public p0_2(int mode) {
        this.b = mode;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.d();
            case 1:
                return q6_2.d();
            default:
                return m40.i0_2.a;
        }
    }
}
