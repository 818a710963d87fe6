/*
 * Mode 0 returns DragGestureDetectorKt.b() and every other mode returns q6_2.c(). Nothing is
 * captured except the mode.
 */
package androidx.compose.foundation.gestures;

import com.inmobi.media.q6_2;

public final class m0_2 implements b50.a_2 {
    public final int b;

    public m0_2(int mode) {
        this.b = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.b();
            default:
                return q6_2.c();
        }
    }
}
