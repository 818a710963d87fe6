/*
 * Passes a SaverScope and an AnchoredDraggableState to AnchoredDraggableState.Companion.d and
 * returns that result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.saveable.SaverScope;

public final class v implements b50.p {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AnchoredDraggableState.Companion) null).d((SaverScope) obj, (AnchoredDraggableState) obj2);
    }
}
