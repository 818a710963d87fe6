/*
 * Passes a SaverScope and an AnchoredDraggableState to AnchoredDraggableState.Companion.b and
 * returns that result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.saveable.SaverScope;

public final class s_2 implements b50.p {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AnchoredDraggableState.Companion) null).b((SaverScope) obj, (AnchoredDraggableState) obj2);
    }
}
