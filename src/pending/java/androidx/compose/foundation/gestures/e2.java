/*
 * Passes a PointerType argument to ScrollableKt.a and returns that call's result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;

public final class e2 implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return ScrollableKt.a((PointerType) obj);
    }
}
