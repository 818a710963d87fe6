/*
 * Casts the argument to Integer and returns AnchoredDraggableKt.a applied to it.
 */
package androidx.compose.foundation.gestures;

public final class f_2 implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return AnchoredDraggableKt.a((Integer) obj);
    }
}
