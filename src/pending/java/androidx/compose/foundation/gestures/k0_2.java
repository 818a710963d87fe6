/*
 * Passes an Offset argument to DragGestureDetectorKt.g and returns what that call returns.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;

public final class k0_2 implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return DragGestureDetectorKt.g((Offset) obj);
    }
}
