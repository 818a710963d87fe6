/*
 * A one-argument callback. Mode 0 passes the argument unchanged to AnchoredDraggableState.b, and
 * any other mode casts it to SemanticsPropertyReceiver for ProgressIndicatorKt.g.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material.ProgressIndicatorKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class o implements b50.l {
    public final int b;

    public o(int mode) {
        this.b = mode;
    }

    @Override // b50.l
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return AnchoredDraggableState.b(obj);
            default:
                return ProgressIndicatorKt.g((SemanticsPropertyReceiver) obj);
        }
    }
}
