/*
 * A one-argument callback whose mode is fixed at construction. Mode 0 passes the argument
 * unchanged to AnchoredDraggableKt.e, and every other mode casts it to KeyframesSpecConfig for
 * ProgressIndicatorKt.l.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.KeyframesSpec;
import androidx.compose.material.ProgressIndicatorKt;

public final class d implements b50.l {
    public final int b;

    public d(int mode) {
        this.b = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return AnchoredDraggableKt.e(obj);
            default:
                return ProgressIndicatorKt.l((KeyframesSpec.KeyframesSpecConfig) obj);
        }
    }
}
