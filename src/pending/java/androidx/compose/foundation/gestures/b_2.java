/*
 * A one-argument callback whose mode is fixed at construction. Mode 0 passes the argument
 * unchanged to AnchoredDraggableKt.c, and any other mode casts it to KeyframesSpecConfig for
 * ProgressIndicatorKt.t.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.KeyframesSpec;
import androidx.compose.material.ProgressIndicatorKt;

public final class b_2 implements b50.l {
    public final int b;

    public b_2(int mode) {
        this.b = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return AnchoredDraggableKt.c(obj);
            default:
                return ProgressIndicatorKt.t((KeyframesSpec.KeyframesSpecConfig) obj);
        }
    }
}
