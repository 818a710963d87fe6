/*
 * Passes two PointerInputChange values and an Offset, in that order, to DragGestureDetectorKt.p
 * and returns its result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

public final class v0_2 implements b50.q_2 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return DragGestureDetectorKt.p((PointerInputChange) obj, (PointerInputChange) obj2, (Offset) obj3);
    }
}
