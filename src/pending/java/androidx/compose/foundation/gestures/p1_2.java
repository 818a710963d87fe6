/*
 * Passes a PointerType argument to DraggableElement.a and returns that result unchanged.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;

public final class p1_2 implements b50.l {

    @Override
    public final Object invoke(Object pointerType) {
        return DraggableElement.a((PointerType) pointerType);
    }
}
