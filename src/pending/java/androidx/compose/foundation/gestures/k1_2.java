/*
 * Passes a PointerType argument to Draggable2DElement.a and returns its result unchanged.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;

public final class k1_2 implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return Draggable2DElement.a((PointerType) obj);
    }
}
