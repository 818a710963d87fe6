/*
 * Passes an Offset argument to DragGestureDetectorKt.j and returns its result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;

public final class n0_2 implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return DragGestureDetectorKt.j((Offset) obj);
    }
}
